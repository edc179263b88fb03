package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizResponse {

@SerializedName("results")
@Expose
private List<Result> results;

public List<Result> getResults() {
return results;
}

public static class Result {

@SerializedName("question")
@Expose
private String question;
@SerializedName("correct_answer")
@Expose
private String correctAnswer;
@SerializedName("incorrect_answers")
@Expose
private List<String> incorrectAnswers;

public String getQuestion() {
return question;
}

public String getCorrectAnswer() {
return correctAnswer;
}

public List<String> getIncorrectAnswers() {
return incorrectAnswers;
}

}

}
