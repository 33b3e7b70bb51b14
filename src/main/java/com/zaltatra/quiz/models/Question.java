/*
 * Holds one quiz row: category, type, image, question text, the right answer and three other
 * options. The first five fields are fixed at construction, while the three options have setters
 * and can be replaced after the row is read.
 */
package com.zaltatra.quiz.models;

public class Question {
    private final String category;
    private final String type;
    private final String image;
    private final String question;
    private final String answer;
    /**
     * Not final, unlike the fields above: setOption1 to setOption3 overwrite these while the
     * answer stays as read.
     */
    private String option1;
    private String option2;
    private String option3;

    /**
     * Databasehelper passes columns 0 to 7 of its query in this order.
     */
    public Question(String category, String type, String image, String question, String answer,
                    String option1, String option2, String option3) {
        this.category = category;
        this.type = type;
        this.image = image;
        this.question = question;
        this.answer = answer;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }
}
