/*
 * Drives PlayActivity under Robolectric, moving the main looper's clock by hand with idle to reach
 * timed steps such as the 2200 ms slide-in, the 2 s wait before the next question and the answer
 * timer. Helpers start a game from an intent, click through checkedPerformClick, read button
 * colours and texts, and reach private fields by reflection. A media-info hook records every sound
 * source. The result tests feed ResultActivity's reply back into the game through receiveResult.
 */
package com.zaltatra.quiz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.MobileAds;
import com.zaltatra.quiz.R;
import com.zaltatra.quiz.helpers.Music;
import com.zaltatra.quiz.models.Question;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    /**
     * ARGB background colour the game gives the right answer's button, checked in several tests.
     */
    private static final int CORRECT = 0xFF2E7D32;
    /**
     * Data source of every media player the game sets up, in order, filled by the hook below.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void mediaHasLength() {
        // Robolectric's media player looks up info for each data source it is given; here every
        // one gets a length of 600 000 ms (ten minutes) and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(600_000, 0);
        });
    }

    @After
    public void rearmClicks() {
        // Runs tasks still queued on the main looper, such as the re-enabling of clicks that a
        // ButterKnife click handler posts, so the next test's first click is not swallowed.
        idle(100);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs each task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts a game as a category screen would, and waits until the answers have slid in. */
    private static PlayActivity start(String category) {
        // random_category_string is always set, but only the random game shows it as its label.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("category_value", category).putExtra("random_category_string", "Mixed");
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        // 2200 ms lets the answers finish sliding in and become clickable while frames are not
        // paused.
        idle(2200);
        return play;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Button button(PlayActivity play, int number) {
        // number is 1-based, the same numbering as rightAnswer.
        return new Button[]{play.btn1, play.btn2, play.btn3, play.btn4}[number - 1];
    }

    private static void click(View view) {
        // Fails the test unless the view is shown and enabled, then idles 1 ms so tasks posted by
        // the click run.
        shadowOf(view).checkedPerformClick();
        idle(1);
    }

    private static int color(Button button) {
        // Assumes a GradientDrawable background with a solid colour; any other drawable fails the
        // cast.
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    private static Set<String> shown(PlayActivity play) {
        // A set ignores order and merges repeats, so comparing it with stored checks which texts
        // appear, not where.
        return new HashSet<>(Arrays.asList(text(play.btn1), text(play.btn2), text(play.btn3), text(play.btn4)));
    }

    private static Set<String> stored(Question question) {
        return new HashSet<>(Arrays.asList(question.getAnswer(), question.getOption1(), question.getOption2(),
                question.getOption3()));
    }

    /** Taps the right or a wrong answer and waits for the next question or the continue dialog. */
    private static void answer(PlayActivity play, boolean right) {
        // rightAnswer % 4 + 1 picks the next button round: right 2 gives 3 and right 4 gives 1,
        // never the right one.
        click(button(play, right ? play.rightAnswer : play.rightAnswer % 4 + 1));
        // 4200 ms covers the 2 s before the next question plus its 2200 ms slide-in.
        idle(4200);
    }

    private static Dialog loseAllLives(PlayActivity play) {
        while (play.life > 0) {
            answer(play, false);
        }
        // Once life reaches zero, the newest dialog is the continue dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static Intent resultScreen(PlayActivity play) {
        // Takes the next activity started for a result off Robolectric's queue, so each call sees
        // a different start; with none queued, this fails.
        return shadowOf(play).getNextStartedActivityForResult().intent;
    }

    /** Opens the results through the continue dialog's finish button. */
    private static Intent openResults(PlayActivity play) {
        // Called directly, without losing any lives, so the results can be opened at any point in
        // a game.
        play.showContinueDialog(false);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnFinish));
        return resultScreen(play);
    }

    private static Object field(Object owner, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(owner);
        // A null value only reads the field, which is how the music player is fetched.
        if (value != null) {
            field.set(owner, value);
        }
        return old;
    }

    @Test
    public void startsAGameOfOneCategoryWithTheAnswersSlidingIn() {
        // Frames wait for the clock, so the slide-in can be seen half way.
        ShadowChoreographer.setPaused(true);
        PlayActivity play = start("Science");
        assertEquals("Science", text(play.textCategory));
        // The bundled Science category holds four questions, which answeringEveryQuestion also
        // relies on.
        assertEquals(4, play.questionList.size());
        for (Question question : play.questionList) {
            assertEquals("Science", question.getCategory());
        }
        assertEquals("0", text(play.textScore));
        assertEquals("3", text(play.textHint));
        assertEquals(View.VISIBLE, play.imgLife3.getVisibility());
        assertEquals("28s", text(play.textTimer));
        assertTrue(play.btn4.getVisibility() == View.VISIBLE && play.btn4.getAnimation() != null);
        // Neither the answers nor the hint button can be pressed while the answers slide in.
        assertFalse(play.btn1.isClickable() || play.btnHint.isClickable());
        // Waits in 50 ms steps, at most 60 of them (3 s), until btn4's animation is cleared.
        for (int frame = 0; frame < 60 && play.btn4.getAnimation() != null; frame++) {
            idle(50);
        }
        assertTrue(play.btn1.isClickable() && play.btn4.isClickable() && play.btnHint.isClickable());
    }

    @Test
    public void randomGameTakesEveryCategoryUnderItsLabel() {
        PlayActivity play = start("random_value");
        assertEquals("Mixed", text(play.textCategory));
        Set<String> categories = new HashSet<>();
        for (Question question : play.questionList) {
            categories.add(question.getCategory());
        }
        // Questions of all four categories appear, and no others.
        assertEquals(new HashSet<>(Arrays.asList("Science", "Flag", "Capital", "Logo")), categories);
    }

    @Test
    public void textQuestionShowsItsTextAndStoredOptionsWithTheAnswerOnTheRightButton() {
        PlayActivity play = start("Science");
        Question question = play.questionList.get(0);
        // Text questions hide the picture with GONE, so it takes no space.
        assertEquals(View.GONE, play.imgQuestion.getVisibility());
        assertEquals(question.getQuestion(), text(play.textQuestion));
        assertEquals(question.getAnswer(), text(button(play, play.rightAnswer)));
        assertEquals(stored(question), shown(play));
    }

    @Test
    public void pictureQuestionsShowTheirAssetAndDrawWrongAnswersFromOtherAnswers() {
        // Each pair is a picture category and the fixed text its questions show.
        String[][] games = {{"Flag", "Which country has this flag?"}, {"Capital", "What is the capital of\n"},
                {"Logo", "Whose logo is this?"}};
        for (String[] game : games) {
            PlayActivity play = start(game[0]);
            Question question = play.questionList.get(0);
            assertNotNull(play.imgQuestion.getDrawable());
            assertEquals(View.VISIBLE, play.imgQuestion.getVisibility());
            // Only Capital appends the stored question text; the other two show the fixed prompt
            // alone.
            String capital = game[0].equals("Capital") ? question.getQuestion() : "";
            assertEquals(game[1] + capital, text(play.textQuestion));
            Set<String> pool = new HashSet<>();
            for (Question other : play.questionList) {
                pool.add(other.getAnswer());
            }
            Set<String> shown = shown(play);
            assertEquals(4, shown.size());
            // Flag and Capital choices come from the answers of the game's questions, Logo choices
            // from its own stored options.
            assertTrue((game[0].equals("Logo") ? stored(question) : pool).containsAll(shown));
            assertEquals(question.getAnswer(), text(button(play, play.rightAnswer)));
        }
    }

    @Test
    public void rightAnswerIsMarkedAndAddsTheWholeSecondsLeft() {
        PlayActivity play = start("Science");
        // The click lands 150 ms into the question and still earns the full 28 points.
        idle(150);
        Button right = button(play, play.rightAnswer);
        click(right);
        assertEquals(CORRECT, color(right));
        // The marked right button also gets white text.
        assertEquals(0xFFFFFFFF, right.getCurrentTextColor());
        assertEquals(28, play.score);
        // Click plus 1901 ms is still the first question; by 2001 ms the next one is in.
        idle(1900);
        assertEquals(0, play.quizIndex);
        idle(100);
        assertEquals(1, play.quizIndex);
        assertEquals("28", text(play.textScore));
        // The next question starts with the button's colour reset.
        assertEquals(0xFFE0E0E0, color(right));
    }

    @Test
    public void wrongAnswerMarksBothButtonsAndCostsALife() {
        PlayActivity play = start("Science");
        Button wrong = button(play, play.rightAnswer % 4 + 1);
        click(wrong);
        // 0xFFC62828 marks the wrong pick, while the right button shows CORRECT.
        assertEquals(0xFFC62828, color(wrong));
        assertEquals(CORRECT, color(button(play, play.rightAnswer)));
        assertEquals(2, play.life);
        // Lives are drawn as icons, and the third one goes first.
        assertEquals(View.INVISIBLE, play.imgLife3.getVisibility());
        assertEquals(0, play.score);
        idle(2000);
        assertEquals(1, play.quizIndex);
    }

    @Test
    public void timeRunningOutRevealsTheAnswerAndCostsALife() {
        PlayActivity play = start("Science");
        // With 2200 ms already gone in start, the timeout falls between 28.7 s and 28.9 s later.
        idle(28_700);
        assertEquals(3, play.life);
        idle(200);
        assertEquals(CORRECT, color(button(play, play.rightAnswer)));
        assertEquals(2, play.life);
    }

    @Test
    public void hintHidesTwoWrongAnswersOncePerQuestionAndNoneAtZero() {
        PlayActivity play = start("Science");
        // hints counts down 2, 1, 0: the number left after each of the three hints is used.
        for (int hints = 2; hints >= 0; hints--) {
            click(play.btnHint);
            int hidden = 0;
            for (int i = 1; i <= 4; i++) {
                boolean gone = button(play, i).getVisibility() == View.INVISIBLE;
                // The right answer is never among the two hidden buttons.
                assertFalse(gone && i == play.rightAnswer);
                hidden += gone ? 1 : 0;
            }
            assertEquals(2, hidden);
            assertEquals(hints + "", text(play.textHint));
            // Only one hint per question: the button stays off until the next question.
            assertFalse(play.btnHint.isClickable());
            answer(play, true);
            assertTrue(play.btn1.isClickable());
            // After the last hint, the button stays off on the next question too.
            assertEquals(hints > 0, play.btnHint.isClickable());
        }
    }

    @Test
    public void lastLifeLostOffersTheContinueDialogWhoseCloseAndFinishOpenTheResults() {
        PlayActivity play = start("Science");
        Dialog dialog = loseAllLives(play);
        assertTrue(dialog.isShowing());
        // Closing the dialog ends the game and opens the results as a loss.
        click(dialog.findViewById(R.id.imgClose));
        assertFalse(dialog.isShowing());
        Intent result = resultScreen(play);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("win_key", true));
        // resultScreen already took the start made by the close, so this one comes from the finish
        // button.
        assertNotNull(openResults(play));
    }

    @Test
    public void videoGivesTwoLivesAndTheSameQuestionWithTheMusicPausedMeanwhile() throws Exception {
        PlayActivity play = start("Science");
        // The music has to be playing for the test to see it paused during the video.
        Music.getInstance().resume(play);
        MediaPlayer music = (MediaPlayer) field(Music.getInstance(), "player", null);
        // Swaps in a fresh ad whose loadAd was never called, so it reports not loaded, and keeps
        // the loaded one to put back.
        Object loaded = field(play, "mRewardedVideoAd", MobileAds.getRewardedVideoAdInstance(play));
        Dialog dialog = loseAllLives(play);
        click(dialog.findViewById(R.id.btnVideo));
        assertTrue(dialog.isShowing());
        // With no loaded video, the dialog stays open and a toast explains why.
        assertEquals("No video available right now", ShadowToast.getTextOfLatestToast());
        field(play, "mRewardedVideoAd", loaded);
        String question = text(play.textQuestion);
        int index = play.quizIndex;
        click(dialog.findViewById(R.id.btnVideo));
        assertFalse(dialog.isShowing());
        assertFalse(music.isPlaying());
        // The video takes 5000 ms; the music is paused for that time and plays again after it.
        idle(5000);
        assertTrue(music.isPlaying());
        // A watched video restores two lives, not three.
        assertEquals(2, play.life);
        assertEquals(View.VISIBLE, play.imgLife2.getVisibility());
        idle(1500);
        // After 1500 ms more, the same question is shown again instead of the next.
        assertEquals(index, play.quizIndex);
        assertEquals(question, text(play.textQuestion));
    }

    @Test
    public void atMostThreeContinuesAGame() {
        // A random game; losing all lives four times takes 3 + 2 + 2 + 2 = 9 wrong answers.
        PlayActivity play = start("random_value");
        for (int i = 0; i < 3; i++) {
            click(loseAllLives(play).findViewById(R.id.btnVideo));
            // 5000 ms of video, 1500 ms until the question returns, then 2200 ms of slide-in.
            idle(5000 + 1500 + 2200);
        }
        Dialog third = ShadowDialog.getLatestDialog();
        loseAllLives(play);
        // A fourth loss shows no new dialog and goes straight to the results as a loss.
        assertSame(third, ShadowDialog.getLatestDialog());
        assertFalse(resultScreen(play).getBooleanExtra("win_key", true));
    }

    @Test
    public void answeringEveryQuestionOpensTheResultsAsAWin() {
        PlayActivity play = start("Science");
        // Science has four questions, so four right answers finish the game.
        for (int i = 0; i < 4; i++) {
            answer(play, true);
        }
        Intent result = resultScreen(play);
        assertTrue(result.getBooleanExtra("win_key", false));
        assertTrue(play.score > 0);
        assertEquals(play.score, result.getIntExtra("score_key", -1));
    }

    @Test
    public void resultScreenShowsTheOutcomeAndItsButtonsCloseOrRestartTheGame() {
        PlayActivity play = start("random_value");
        // A hint, a right answer and a wrong one change hints, score, index and lives, so the
        // reset after play again can be seen.
        click(play.btnHint);
        answer(play, true);
        answer(play, false);
        // A copy of the question order, to show that play again deals a new one.
        List<Question> order = new ArrayList<>(play.questionList);
        for (int button : new int[]{R.id.btnPlayAgain, R.id.btnHome}) {
            Intent extras = openResults(play);
            // Starts the result screen with the exact intent the game sent.
            ResultActivity result = Robolectric.buildActivity(ResultActivity.class, extras).setup().get();
            assertEquals("Game over", text(result.findViewById(R.id.textResult)));
            assertEquals(play.score + "", text(result.findViewById(R.id.textScore)));
            click(result.findViewById(button));
            assertTrue(result.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
            // receiveResult finds the game's request by the intent it started, so that intent is
            // passed back along with the reply.
            shadowOf(play).receiveResult(extras, Activity.RESULT_OK, shadowOf(result).getResultIntent());
            if (button == R.id.btnPlayAgain) {
                assertFalse(play.isFinishing());
                assertEquals(0, play.score + play.quizIndex);
                assertEquals("3", text(play.textHint));
                assertEquals(View.VISIBLE, play.imgLife3.getVisibility());
                assertNotEquals(order, play.questionList);
            }
        }
        // Only the home reply, sent last, finishes the game.
        assertTrue(play.isFinishing());
    }

    @Test
    public void noResultOrAnotherResultCodeLeavesTheGameAsItIs() {
        PlayActivity play = start("Science");
        click(button(play, play.rightAnswer));
        Intent home = new Intent().putExtra("result_from_result_activity", "home_click");
        Intent again = new Intent().putExtra("result_from_result_activity", "play again_click");
        // A cancelled code does nothing with either reply, and neither does RESULT_OK with no
        // intent.
        shadowOf(play).receiveResult(openResults(play), Activity.RESULT_CANCELED, home);
        shadowOf(play).receiveResult(openResults(play), Activity.RESULT_CANCELED, again);
        shadowOf(play).receiveResult(openResults(play), Activity.RESULT_OK, null);
        assertFalse(play.isFinishing());
        assertTrue(play.score > 0);
    }

    @Test
    public void backAsksBeforeLeaving() {
        PlayActivity play = start("Science");
        // Negative comes first, so the game is still open for the positive try.
        for (int which : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            play.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The title is read from the AppCompat dialog layout's alertTitle view.
            assertEquals("Exit the game?", text(dialog.findViewById(androidx.appcompat.R.id.alertTitle)));
            click(dialog.getButton(which));
            assertEquals(which == AlertDialog.BUTTON_POSITIVE, play.isFinishing());
        }
    }

    @Test
    public void hintRightWrongAndDialogClicksPlayTheirSounds() {
        PlayActivity play = start("Science");
        click(play.btnHint);
        answer(play, true);
        // Three wrong answers take the lives, then closing the dialog plays a click.
        click(loseAllLives(play).findViewById(R.id.imgClose));
        List<DataSource> expected = new ArrayList<>();
        for (int sound : new int[]{R.raw.hint, R.raw.right, R.raw.wrong, R.raw.wrong, R.raw.wrong, R.raw.click}) {
            // Robolectric names a raw resource by an android.resource URI built from the package
            // and the resource id.
            expected.add(DataSource.toDataSource("android.resource://com.zaltatra.quiz/" + sound));
        }
        // The exact order holds one sound per event and nothing else, none even for the slide-in.
        assertEquals(expected, played);
    }

    @Test
    public void languagePreferenceSetsTheLocaleOfTheScreen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("language", "fr").commit();
        PlayActivity play = start("Science");
        assertEquals("fr", play.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The fr resources still yield four Science questions.
        assertEquals(4, play.questionList.size());
    }
}
