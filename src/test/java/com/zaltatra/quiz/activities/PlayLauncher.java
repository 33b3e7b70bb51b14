/*
 * Opens one game from system properties under Robolectric and prints the first question's screen
 * as plain text. It waits the same 2200 ms slide-in as the tests and reports lives as the number
 * of visible life icons.
 */
package com.zaltatra.quiz.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the game the way a category screen would and prints what the first question shows:
 * mvn test -Dtest=PlayLauncher -Dcategory_value=Flag
 * (with -Dcategory_value=random_value, -Drandom_category_string names the label).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLauncher {

    @Test
    public void start() {
        String category = System.getProperty("category_value");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("category_value", category);
        // equalsIgnoreCase returns false for a missing property, so only a random game gets the
        // label extra.
        if ("random_value".equalsIgnoreCase(category)) {
            intent.putExtra("random_category_string", System.getProperty("random_category_string"));
        }
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        // 2200 ms lets the answers finish sliding in before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        int lives = 0;
        for (View life : new View[]{play.imgLife1, play.imgLife2, play.imgLife3}) {
            lives += life.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // "[picture]" marks a question whose image is visible.
        System.out.println("Category: " + play.textCategory.getText()
                + "\nQuestion: " + play.textQuestion.getText()
                + (play.imgQuestion.getVisibility() == View.VISIBLE ? " [picture]" : "")
                + "\n  1) " + play.btn1.getText() + "\n  2) " + play.btn2.getText()
                + "\n  3) " + play.btn3.getText() + "\n  4) " + play.btn4.getText()
                + "\nScore: " + play.textScore.getText() + "  Hints: " + play.textHint.getText()
                + "  Lives: " + lives + "  Time: " + play.textTimer.getText());
    }
}
