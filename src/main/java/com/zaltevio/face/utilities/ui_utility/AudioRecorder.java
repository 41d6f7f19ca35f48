/*
 * Records microphone audio to a file as AMR narrowband in a 3GPP container, creating a new
 * MediaRecorder for each recording. The recording flag makes start and stop alternate: a second
 * start throws, and a stop without a start only logs a warning.
 */
package com.zaltevio.face.utilities.ui_utility;

import android.media.MediaRecorder;

import com.zaltevio.face.utilities.utils.LogUtil;

import java.io.IOException;

public class AudioRecorder {
  public static final String TAG = AudioRecorder.class.getSimpleName();
  public MediaRecorder recorder = null;

  public String outputFile;
  public boolean recording = false;

  public AudioRecorder(String p) {
    if (recording) {
      throw new RuntimeException("stop previous recording before reset output file");
    } else {
      this.outputFile = p;
    }
  }

  public void startRecording() throws IOException {
    if (recording) {
      throw new RuntimeException("Stop previous recording before start a new one");
    } else {
      // The flag is set before setup, and the catch below clears it so a failed start can be
      // retried.
      recording = true;
    }
    recorder = new MediaRecorder();
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    // MediaRecorder requires the output format after the audio source and before the encoder and
    // prepare().
    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
    recorder.setOutputFile(outputFile);
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    try {
      recorder.prepare();
      recorder.start();
    } catch (IOException | RuntimeException e) {
      LogUtil.e(TAG, "prepare() or start() failed");
      recorder.release();
      recorder = null;
      recording = false;
      throw e;
    }
  }

  public void stopRecording() {

    if (!recording) {
      LogUtil.w(TAG, "stopRecording is called before startRecording()");
      return;
    }
    recorder.stop();
    recorder.release();
    recorder = null;
    recording = false;
  }
}
