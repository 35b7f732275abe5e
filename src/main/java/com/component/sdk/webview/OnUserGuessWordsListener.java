/*
 * Background-music play and pause requests, each carrying one callback name.
 */
package com.component.sdk.webview;

public interface OnUserGuessWordsListener {
    void bgMusicPlay(String callBack);
    void bgMusicPause(String callBack);

}
