/*
 * Shows whether a finished game was won and its score, both read from the starting intent. It then
 * ends with RESULT_OK and a result_from_result_activity extra that names the pressed button,
 * "home_click" or "play again_click".
 */
package com.zaltatra.quiz.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltatra.quiz.R;

/**
 * Shows how a game ended and hands the pressed button back to PlayActivity.
 */
public class ResultActivity extends AppCompatActivity {
    @BindView(R.id.textResult)
    TextView textResult;
    @BindView(R.id.textScore)
    TextView textScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ButterKnife.bind(this);
        // A missing win_key counts as a loss, so the text then reads as game over.
        boolean win = getIntent().getBooleanExtra("win_key", false);
        textResult.setText(win ? R.string.result_win : R.string.result_game_over);
        // Appending to the empty string turns the int into text; setText with a bare int would
        // look it up as a string resource id instead.
        textScore.setText(getIntent().getIntExtra("score_key", 0) + "");
    }

    @OnClick(R.id.btnHome)
    void homeClick() {
        finishWith("home_click");
    }

    @OnClick(R.id.btnPlayAgain)
    void playAgainClick() {
        finishWith("play again_click");
    }

    private void finishWith(String result) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("result_from_result_activity", result));
        finish();
    }
}
