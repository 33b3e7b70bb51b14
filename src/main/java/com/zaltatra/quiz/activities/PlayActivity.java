/*
 * Runs one round of a multiple-choice quiz: it loads the questions for the chosen category from a
 * local database, shuffles them, and shows them one at a time on four answer buttons with a
 * countdown, lives and hints. Each question goes through setQuiz, which fills the buttons,
 * restarts the timer and animates the buttons in, and only at the end of that animation are they
 * clickable again. A right answer adds the whole seconds left to the score, and a wrong answer or
 * a timeout costs one life. When the last life is gone, a rewarded video ad can restore lives up
 * to three times per game. Otherwise the result screen is opened, and the reply it sends back
 * either closes this screen or starts a new game.
 */
package com.zaltatra.quiz.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zaltatra.quiz.R;
import com.zaltatra.quiz.helpers.Databasehelper;
import com.zaltatra.quiz.helpers.LanguageHelper;
import com.zaltatra.quiz.helpers.Music;
import com.zaltatra.quiz.helpers.SoundManager;
import com.zaltatra.quiz.models.Question;
import com.zaltatra.quiz.utils.AnimationUtil;
import com.zaltatra.quiz.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayActivity extends AppCompatActivity{
    private static final String TAG = "PlayActivity";
    /**
     * Request code for the result screen, so that onActivityResult only acts on replies from that
     * screen.
     */
    private static final int RC_RESULT_ACTIVITY = 101;
    @BindView(R.id.textCategory)
    TextView textCategory;
    @BindView(R.id.textTimer)
    TextView textTimer;
    @BindView(R.id.textScore)
    TextView textScore;
    @BindView(R.id.progressbarTimer)
    ProgressBar progressBarTimer;
    @BindView(R.id.imgQuestion)
    ImageView imgQuestion;
    @BindView(R.id.textQuestion)
    TextView textQuestion;
    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.btn3)
    Button btn3;
    @BindView(R.id.btn4)
    Button btn4;
    @BindView(R.id.btnHint)
    ImageButton btnHint;
    @BindView(R.id.textHint)
    TextView textHint;
    @BindView(R.id.imgLife1)
    ImageView imgLife1;
    @BindView(R.id.imgLife2)
    ImageView imgLife2;
    @BindView(R.id.imgLife3)
    ImageView imgLife3;
    /**
     * Shuffled in place by setNewGame; stays null if the database copy throws in initDatabase.
     */
    List<Question> questionList;
    /**
     * Position in questionList of the question on screen; once it passes the last index, the round
     * counts as won.
     */
    int quizIndex;
    /**
     * Which button (1 to 4) holds the correct answer for the current question, set by
     * setRandomAnswer.
     */
    int rightAnswer;
    int score;
    CountDownTimer countDownTimer;
    /**
     * Lazily built caches of every flag or capital answer, used as the pool of wrong options; once
     * built they are kept for the life of the activity.
     */
    List<String> countryList;
    List<String> capitalList;
    /**
     * How many times lives were restored by a rewarded video in this game; showContinueDialog
     * stops offering the video once this reaches 3.
     */
    int numContinueByRewarded;
    /**
     * Lives left, from 0 to 3; refreshLifeImage mirrors it in the three heart images.
     */
    int life;
    String categoryValue;
    /**
     * Hints left in this game, starting at 3 and shown in textHint.
     */
    int hint;
    SoundManager sm = new SoundManager();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and setContentView, so the inflated layout
        // and strings use the chosen language.
        overridePendingTransition(R.anim.enter, R.anim.exit);
        LanguageHelper.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Views must be bound before initDatabase writes the category label, and the questions
        // must be loaded before setQuiz(true) shuffles and reads them.
        ButterKnife.bind(this);
        initDatabase();
        initAd();
        setQuiz(true);
    }

    private void initDatabase() {
        // The category value doubles as the database filter; for the random category the label
        // text comes from a separate extra, while the query still uses the raw value.
        if ((categoryValue = getIntent().getStringExtra("category_value")).equalsIgnoreCase("random_value")) {
            String category = getIntent().getStringExtra("random_category_string");
            textCategory.setText(category);
        } else {
            textCategory.setText(categoryValue);
        }
        String dbName = LanguageHelper.getDbName(this);
        int dbVersion = LanguageHelper.getDbVersion(this);
        Databasehelper dbhelper = new Databasehelper(this, dbName, dbVersion);
        try {
            // createDataBase runs before the query, so the database exists when getAllQuestions
            // reads it.
            dbhelper.createDataBase();
            questionList = dbhelper.getAllQuestions(categoryValue);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }

    private RewardedVideoAd mRewardedVideoAd;

    private void initAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener ties the ad back into the game: onRewarded only sets a flag, and the actual
        // continue or end of game happens when the ad is closed.
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A rewarded ad is shown once, so the next one is loaded right away to be ready
                // for a later continue; music paused in showContinueDialog is resumed here.
                mRewardedVideoAd.loadAd(getString(R.string.admob_rewared_video_id), new AdRequest.Builder().build());
                Music.getInstance().resume(PlayActivity.this);
                if (isRewarded) {
                    isRewarded = false;
                    // The continue dialog only appears at zero lives, so a reward brings life from
                    // 0 to 2.
                    life += 2;
                    refreshLifeImage();
                    // Steps back one question, because setQuiz(false) increments quizIndex. The
                    // player therefore gets the same question again, for example index 7 goes to 6
                    // and back to 7.
                    quizIndex--;
                    new Handler().postDelayed(() -> {
                        if (!isFinishing()) {
                            numContinueByRewarded++;
                            setQuiz(false);
                        }
                    }, 1500);
                } else {
                    // Closing the ad without earning the reward ends the game as a loss.
                    showResultScreen(false);
                }

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Called before onRewardedVideoAdClosed when the video was watched far enough; the
                // flag is read and cleared in the close callback.
                isRewarded = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        // First load, so an ad may be ready by the time the player runs out of lives.
        mRewardedVideoAd.loadAd(getString(R.string.admob_rewared_video_id), new AdRequest.Builder().build());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_RESULT_ACTIVITY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("result_from_result_activity");
                // The result screen tells which button it was left by: going home closes this
                // screen too, and playing again resets all state through setQuiz(true) in the same
                // activity.
                if (result.equalsIgnoreCase("home_click")) {
                    finish();
                } else if (result.equalsIgnoreCase("play again_click")) {
                    setQuiz(true);
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that its onFinish cannot run processWrongAnswer after the screen
        // is gone.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted so that leaving a game in progress needs confirmation.
        showExitDialog();
    }

    protected void showExitDialog() {
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialog))
                .setTitle(getString(R.string.dg_exit_title))
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    finish();
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                })
                .setNegativeButton(getString(R.string.no), null)
                .show();
    }

    /**
     * Hides two buttons from the half that does not hold the right answer. If the answer is on
     * button 1 or 2, buttons 3 and 4 go; if it is on 3 or 4, buttons 1 and 2 go. One right and one
     * wrong answer are left. The buttons come back with the next question through
     * setLoadQuizAnimation.
     */
    @OnClick(R.id.btnHint)
    void hintClick(View view) {
        if(hint > 0){
            sm.hint(this);
            switch (rightAnswer){
                case 1:
                    btn3.setVisibility(View.INVISIBLE);
                    btn4.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    btn3.setVisibility(View.INVISIBLE);
                    btn4.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    btn1.setVisibility(View.INVISIBLE);
                    btn2.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    btn1.setVisibility(View.INVISIBLE);
                    btn2.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Each use spends one hint (3 goes to 2) and locks the hint button until enableButton runs
        // for the next question, so only one hint can be used per question.
        hint--;
        textHint.setText(hint + "");
        btnHint.setClickable(false);
    }

    /**
     * Each of the four handlers compares its button number with rightAnswer and passes the pressed
     * button on to the matching handler.
     */
    @OnClick(R.id.btn1)
    void answer1(View view) {
        if (rightAnswer == 1) {
            rightAnswerClick((Button) view);
        } else {
            wrongAnswerClick((Button) view);
        }
    }

    @OnClick(R.id.btn2)
    void answer2(View view) {
        if (rightAnswer == 2) {
            rightAnswerClick((Button) view);
        } else {
            wrongAnswerClick((Button) view);
        }
    }

    @OnClick(R.id.btn3)
    void answer3(View view) {
        if (rightAnswer == 3) {
            rightAnswerClick((Button) view);
        } else {
            wrongAnswerClick((Button) view);
        }
    }

    @OnClick(R.id.btn4)
    void answer4(View view) {
        if (rightAnswer == 4) {
            rightAnswerClick((Button) view);
        } else {
            wrongAnswerClick((Button) view);
        }
    }

    /**
     * Buttons are disabled and the timer stopped before scoring, so a second tap or a timeout
     * cannot also count for this question.
     */
    private void rightAnswerClick(Button btn) {
        sm.right(this);
        disableButton();
        cancelTimer();
        btn.setBackgroundResource(R.drawable.btn_correct);
        btn.setTextColor(getResources().getColor(R.color.colorTextAnswerActive));
        // Progress holds the milliseconds left, so integer division gives whole seconds. For
        // example, 17,450 ms left adds 17 points, and under one second left adds 0.
        int timeRemain = progressBarTimer.getProgress() / 1000;
        score += timeRemain;
        // The 2 second pause keeps the green answer on screen, and the isFinishing check skips the
        // next question if the activity is closing.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                setQuiz(false);
            }

        }, 2000);

    }

    /**
     * Only the pressed button is marked red here; processWrongAnswer then highlights the correct
     * one and takes a life.
     */
    private void wrongAnswerClick(Button btn) {
        sm.wrong(this);
        btn.setBackgroundResource(R.drawable.btn_incorrect);
        btn.setTextColor(getResources().getColor(R.color.colorTextAnswerActive));
        cancelTimer();
        processWrongAnswer();

    }

    /**
     * Shared by a wrong tap and a timeout in onFinish, so a timeout also reveals the right answer
     * and costs a life.
     */
    private void processWrongAnswer() {
        disableButton();
        switch (rightAnswer) {
            case 1:
                btn1.setBackgroundResource(R.drawable.btn_correct);
                btn1.setTextColor(getResources().getColor(R.color.colorTextAnswerActive));
                break;
            case 2:
                btn2.setBackgroundResource(R.drawable.btn_correct);
                btn2.setTextColor(getResources().getColor(R.color.colorTextAnswerActive));
                break;
            case 3:
                btn3.setBackgroundResource(R.drawable.btn_correct);
                btn3.setTextColor(getResources().getColor(R.color.colorTextAnswerActive));
                break;
            case 4:
                btn4.setBackgroundResource(R.drawable.btn_correct);
                btn4.setTextColor(getResources().getColor(R.color.colorTextAnswerActive));
                break;
        }
        life--;
        refreshLifeImage();
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                // At zero lives the game does not move on; the player gets the continue offer
                // instead, with false because not all questions were answered.
                if (life == 0) {
                    showContinueDialog(false);
                } else {
                    setQuiz(false);
                }
            }
        }, 2000);
    }

    boolean isRewarded;

    @SuppressLint("SetTextI18n")
    public void showContinueDialog(boolean isUserWinAllQuiz) {
        // After three rewarded continues the offer is skipped and the result screen opens
        // directly.
        if (numContinueByRewarded >= 3) {
            showResultScreen(isUserWinAllQuiz);
            return;
        }
        final Dialog dialog = new Dialog(this);
        if (dialog.getWindow() != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Not cancelable, so the dialog can only be left by close, finish or watching the video,
        // and each of these leads to the result screen or a continue.
        dialog.setCancelable(false);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.continue_dialog, null);
        ImageView imgClose = view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(v -> {
            sm.click(this);
            dialog.dismiss();
            showResultScreen(isUserWinAllQuiz);
        });
        RelativeLayout btnVideo = view.findViewById(R.id.btnVideo);
        btnVideo.setOnClickListener(v -> {
            sm.click(this);
            // If no ad has loaded yet, the dialog stays open so the player can try again or
            // finish; a loaded ad dismisses it and the rest happens in onRewardedVideoAdClosed.
            if (mRewardedVideoAd.isLoaded()) {
                dialog.dismiss();
                Music.getInstance().pause(this);
                mRewardedVideoAd.show();
            } else {
                Toast.makeText(this, "No video available right now", Toast.LENGTH_SHORT).show();
            }
        });
        Button btnFinish = view.findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(v -> {
            sm.click(this);
            dialog.dismiss();
            showResultScreen(isUserWinAllQuiz);
        });
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Every question starts by disabling input; setLoadQuizAnimation enables it again only after
     * the buttons have finished animating in.
     */
    private void setQuiz(boolean isNewGame) {
        disableButton();
        if (isNewGame) {
            setNewGame();
        } else {
            quizIndex++;
        }
        // The score label is updated before the win check, so the last point gained is shown even
        // when the round ends here.
        textScore.setText(score + "");
        if (isUserWinAllQuiz()) {
            showResultScreen(true);
            return;
        }
        setQuizData();
        setAnswerButtonToNormal();
        setCountDownTime();
        setLoadQuizAnimation();

    }

    private boolean isUserWinAllQuiz() {
        // True once the index has moved past the last question. For example, with 20 questions,
        // index 20 means all were answered.
        return quizIndex > questionList.size() - 1;
    }

    private void setNewGame() {
        // Shuffling in place gives a new order each game, including a replay from the result
        // screen.
        Collections.shuffle(questionList); // shuffle question
        quizIndex = 0;
        score = 0;
        numContinueByRewarded = 0; // reset number of continue
        hint = 3;
        textHint.setText(hint+"");
        life = 3;
        refreshLifeImage();
    }


    private void setQuizData() {
        Question question = questionList.get(quizIndex);
        // Only a type of "image" (any case) uses the image layout; a null or any other type is
        // treated as a text question.
        if (question.getType() != null && question.getType().equalsIgnoreCase("image")) {
            setImageTypeQuiz(question);
        } else {
            setTextTypeQuiz(question);
        }
    }


    /**
     * Flag and capital questions get freshly drawn wrong options; logo questions keep the options
     * stored with them. Any other category keeps an empty folder, so the image is looked up at the
     * asset root.
     */
    private void setImageTypeQuiz(Question question) {
        imgQuestion.setVisibility(View.VISIBLE);
        String folder = "";
        if (question.getCategory().equalsIgnoreCase(getString(R.string.flag))) {
            setFlagAnswerOptions(question);
            textQuestion.setText(getString(R.string.flag_question));
            folder = "flags/";
        } else if (question.getCategory().equalsIgnoreCase(getString(R.string.capital))) {
            setCapitalAnswerOptions(question);
            textQuestion.setText(getString(R.string.capital_question) + "\n" + question.getQuestion());
            folder = "capitals/";
        } else if (question.getCategory().equalsIgnoreCase(getString(R.string.logo))) {
            textQuestion.setText(getString(R.string.logo_question));
            folder = "logos/";
        }
        try {
            Drawable ds;
            // Logo images are read as .jpg and all others as .png. For example, image "abc" in the
            // flag category opens "flags/abc.png".
            if (question.getCategory().equalsIgnoreCase(getString(R.string.logo))) {
                InputStream ims = getAssets().open(folder + question.getImage().trim() + ".jpg");
                ds = Drawable.createFromStream(ims, null);
                ims.close();
                imgQuestion.setImageDrawable(ds);
            } else {
                InputStream ims = getAssets().open(folder + question.getImage().trim() + ".png");
                ds = Drawable.createFromStream(ims, null);
                ims.close();
                imgQuestion.setImageDrawable(ds);
            }

        } catch (IOException ex) {
            // If the asset is missing, only a log line is written and the image view keeps
            // whatever it showed before.
            Log.d("Error", ex.toString());
        }
        setRandomAnswer(question);
    }

    /**
     * Draws three wrong options that differ, ignoring case, from the answer and from each other.
     * The pool needs at least four distinct names, or a loop never ends. The options are written
     * into the Question itself, so they change each time it is shown.
     */
    private void setFlagAnswerOptions(Question question) {
        getCountryList();
        String option1;
        do {
            int index = Utils.randInt(0, countryList.size() - 1);
            option1 = countryList.get(index);
        } while (option1.equalsIgnoreCase(question.getAnswer()));

        String option2;
        do {
            int index = Utils.randInt(0, countryList.size() - 1);
            option2 = countryList.get(index);
        } while (option2.equalsIgnoreCase(question.getAnswer()) || option2.equalsIgnoreCase(option1));

        String option3;
        do {
            int index = Utils.randInt(0, countryList.size() - 1);
            option3 = countryList.get(index);
        } while (option3.equalsIgnoreCase(question.getAnswer()) || option3.equalsIgnoreCase(option1) || option3.equalsIgnoreCase(option2));

        question.setOption1(option1);
        question.setOption2(option2);
        question.setOption3(option3);
    }

    /**
     * Collects the answer of every flag question once; since only the order of questionList
     * changes later, the cache stays valid across new games.
     */
    private void getCountryList() {
        if (countryList == null) {
            countryList = new ArrayList<>();
            String flag = getString(R.string.flag);
            for (int i = 0; i < questionList.size(); i++) {
                if (questionList.get(i).getCategory() != null && questionList.get(i).getCategory().equalsIgnoreCase(flag)) {
                    countryList.add(questionList.get(i).getAnswer());
                }
            }
        }
    }


    /**
     * Same method as the flag options, but the pool is the answers of capital questions, with the
     * same need for at least four distinct names.
     */
    private void setCapitalAnswerOptions(Question question) {
        getCapitalList();
        String option1;
        do {
            int index = Utils.randInt(0, capitalList.size() - 1);
            option1 = capitalList.get(index);
        } while (option1.equalsIgnoreCase(question.getAnswer()));

        String option2;
        do {
            int index = Utils.randInt(0, capitalList.size() - 1);
            option2 = capitalList.get(index);
        } while (option2.equalsIgnoreCase(question.getAnswer()) || option2.equalsIgnoreCase(option1));

        String option3;
        do {
            int index = Utils.randInt(0, capitalList.size() - 1);
            option3 = capitalList.get(index);
        } while (option3.equalsIgnoreCase(question.getAnswer()) || option3.equalsIgnoreCase(option1) || option3.equalsIgnoreCase(option2));

        question.setOption1(option1);
        question.setOption2(option2);
        question.setOption3(option3);
    }

    private void getCapitalList() {
        if (capitalList == null) {
            capitalList = new ArrayList<>();
            String capital = getString(R.string.capital);
            for (int i = 0; i < questionList.size(); i++) {
                if (questionList.get(i).getCategory() != null && questionList.get(i).getCategory().equalsIgnoreCase(capital)) {
                    capitalList.add(questionList.get(i).getAnswer());
                }
            }
        }
    }

    private void setTextTypeQuiz(Question question) {
        // GONE rather than INVISIBLE, so the image takes no space and the text question moves up.
        imgQuestion.setVisibility(View.GONE);
        textQuestion.setText(question.getQuestion());
        setRandomAnswer(question);
    }

    /**
     * Puts the answer on a random button and fills the others, in button order, with option1 to
     * option3. For example, a draw of 3 gives button 3 the answer and buttons 1, 2 and 4 the three
     * options. A draw other than 1, 2 or 3 uses button 4.
     */
    private void setRandomAnswer(Question question) {
        int rand = Utils.randInt(1, 4);
        if (rand == 1) {
            rightAnswer = 1;
            btn1.setText(question.getAnswer().trim());
            btn2.setText(question.getOption1().trim());
            btn3.setText(question.getOption2().trim());
            btn4.setText(question.getOption3().trim());
        } else if (rand == 2) {
            rightAnswer = 2;
            btn2.setText(question.getAnswer().trim());
            btn1.setText(question.getOption1().trim());
            btn3.setText(question.getOption2().trim());
            btn4.setText(question.getOption3().trim());
        } else if (rand == 3) {
            rightAnswer = 3;
            btn3.setText(question.getAnswer().trim());
            btn1.setText(question.getOption1().trim());
            btn2.setText(question.getOption2().trim());
            btn4.setText(question.getOption3().trim());
        } else {
            rightAnswer = 4;
            btn4.setText(question.getAnswer().trim());
            btn1.setText(question.getOption1().trim());
            btn2.setText(question.getOption2().trim());
            btn3.setText(question.getOption3().trim());
        }
    }

    /**
     * Removes the green and red styling left from the previous question.
     */
    private void setAnswerButtonToNormal() {
        btn1.setBackgroundResource(R.drawable.btn_normal);
        btn2.setBackgroundResource(R.drawable.btn_normal);
        btn3.setBackgroundResource(R.drawable.btn_normal);
        btn4.setBackgroundResource(R.drawable.btn_normal);
        btn1.setTextColor(getResources().getColor(R.color.colorTextAnswerNormal));
        btn2.setTextColor(getResources().getColor(R.color.colorTextAnswerNormal));
        btn3.setTextColor(getResources().getColor(R.color.colorTextAnswerNormal));
        btn4.setTextColor(getResources().getColor(R.color.colorTextAnswerNormal));
    }

    /**
     * Also makes visible again any buttons hidden by a hint. The buttons slide in at 500, 900,
     * 1300 and 1700 ms, and input is turned back on only when the fourth slide ends, while the
     * timer is already running.
     */
    private void setLoadQuizAnimation() {
        btn1.setVisibility(View.INVISIBLE);
        btn2.setVisibility(View.INVISIBLE);
        btn3.setVisibility(View.INVISIBLE);
        btn4.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(() -> {
            btn1.setVisibility(View.VISIBLE);
            AnimationUtil.moveFromLeft(this, btn1, null);
        }, 500);
        new Handler().postDelayed(() -> {
            btn2.setVisibility(View.VISIBLE);
            AnimationUtil.moveFromLeft(this, btn2, null);
        }, 900);
        new Handler().postDelayed(() -> {
            btn3.setVisibility(View.VISIBLE);
            AnimationUtil.moveFromLeft(this, btn3, null);
        }, 1300);
        new Handler().postDelayed(() -> {
            btn4.setVisibility(View.VISIBLE);
            AnimationUtil.moveFromLeft(this, btn4, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btn1.clearAnimation();
                    btn2.clearAnimation();
                    btn3.clearAnimation();
                    btn4.clearAnimation();
                    enableButton();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }, 1700);
    }

    final void enableButton() {
        btn1.setClickable(true);
        btn2.setClickable(true);
        btn3.setClickable(true);
        btn4.setClickable(true);
        // The hint button is enabled only while hints remain, so hintClick is not reached with
        // zero hints.
        if(hint > 0){
            btnHint.setClickable(true);
        }else{
            btnHint.setClickable(false);
        }
    }

    /**
     * The old timer is cancelled first, so only one countdown can end a question.
     */
    private void setCountDownTime() {
        cancelTimer();
        // The bar's maximum equals the timer length, so progress is exactly the milliseconds left.
        // The extra second makes the label count from 30s: 30,999 ms shows "30s" and 999 ms shows
        // "0s".
        progressBarTimer.setMax(30_000 + 1000);
        countDownTimer = new CountDownTimer(30_000 + 1000, 10) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                textTimer.setText(millisUntilFinished / 1000 + "s");
                progressBarTimer.setProgress((int) millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Running out of time counts as a wrong answer; the buttons are disabled inside
                // processWrongAnswer.
                processWrongAnswer();
            }
        }.start();
    }

    private void disableButton() {
        btn1.setClickable(false);
        btn2.setClickable(false);
        btn3.setClickable(false);
        btn4.setClickable(false);
        btnHint.setClickable(false);
    }


    /**
     * Shows one heart per life left; values outside 0 to 3 match no case and leave the hearts as
     * they are.
     */
    private void refreshLifeImage() {
        switch (life) {
            case 0:
                imgLife1.setVisibility(View.INVISIBLE);
                imgLife2.setVisibility(View.INVISIBLE);
                imgLife3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                imgLife1.setVisibility(View.VISIBLE);
                imgLife2.setVisibility(View.INVISIBLE);
                imgLife3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                imgLife1.setVisibility(View.VISIBLE);
                imgLife2.setVisibility(View.VISIBLE);
                imgLife3.setVisibility(View.INVISIBLE);
                break;
            case 3:
                imgLife1.setVisibility(View.VISIBLE);
                imgLife2.setVisibility(View.VISIBLE);
                imgLife3.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void cancelTimer() {
        // Null until the first question starts its countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Started for a result, so the reply is handled in onActivityResult. The index sent is the
     * question reached, and the category_key extra is passed on unchanged from the launching
     * intent.
     */
    private void showResultScreen(boolean isUserWinAllQuiz) {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("win_key", isUserWinAllQuiz);
        intent.putExtra("score_key", score);
        intent.putExtra("question_index_key", quizIndex);
        intent.putExtra("num_continue_key", numContinueByRewarded);
        intent.putExtra("category_value",categoryValue);
        intent.putExtra("category_key",getIntent().getStringExtra("category_key"));
        startActivityForResult(intent, RC_RESULT_ACTIVITY);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }


}
