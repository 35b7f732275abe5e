/*
 * Adds wrong-answer and prize dialogs to the music callbacks; prizeIdiomDialog has the same
 * signature as in OnUserIdiomLevelsV1Listener.
 */
package com.component.sdk.webview;

public interface OnUserIdiomLevelsListener {
    void bgMusicPlay(String callBack);
    void bgMusicPause(String callBack);
    void wrongAnswerDialog(String data,String receiveFn,String closeCallBackFn);
    void prizeIdiomDialog(String data,String isCloseBtn,String closeCallBackFn);

}
