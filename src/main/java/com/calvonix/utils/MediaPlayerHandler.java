/*
 * Plays raw audio resources through one shared MediaPlayer. getInstance creates the singleton and
 * records the context that doPlay uses to open resources. unregistPlayer releases the player and
 * clears the singleton, so the next getInstance builds a fresh one.
 */
package com.calvonix.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Mediaplayer 处理
 * 
 */
public class MediaPlayerHandler {
	public MediaPlayer mMediaPlayer = null;
	public static MediaPlayerHandler instance = null;

	public MediaPlayerHandler (){
		mMediaPlayer = new MediaPlayer();
	}
	public static Context cx;
	public static MediaPlayerHandler getInstance (Context cxt) {
		// Overwritten on every call, so doPlay uses whichever context was passed last.
		cx = cxt;
		if (instance == null)
			instance = new MediaPlayerHandler () ;
		return instance;
	} 
	
	/**
	 * 播放音频文件
	 * @param raw
	 */
	public void doPlay(int raw){
		if (null == mMediaPlayer)
			return;
		// reset puts the player back in the idle state that setDataSource requires, even after
		// earlier playback.
		mMediaPlayer.reset();
        try {
        	AssetFileDescriptor afd = cx.getResources().openRawResourceFd(raw);//得到资源文件连接
        	mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        	afd.close();
        	mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {			
				@Override
				public void onPrepared(MediaPlayer mp) {
					mMediaPlayer.start();
				}
			});
        	// Preparation runs asynchronously and playback starts in onPrepared, so doPlay returns
        	// before any sound begins.
        	mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
         }
	}
	
	public MediaPlayer getPlayer () {
		return mMediaPlayer;
	}
	
	/**
	 * 停止并释放MediaPlayer
	 */
	public void unregistPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			instance = null;
		}
	}
}
