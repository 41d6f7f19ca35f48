/*
 * Holds an AudioModule reference; release() releases it and nulls the field, so a second call, or
 * a call with none set, does nothing.
 */
package app.camera;

import android.content.Context;

import com.oliveapp.face.livenessdetectionviewsdk.utils.AudioModule;

public class AudioController{

    public AudioModule audioModule;

    public AudioController(Context context) {

    }

    public void release(){
        if(audioModule!=null){
            audioModule.release();
            audioModule = null;
        }
    }
}
