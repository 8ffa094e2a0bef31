/*
 * Debug screen that runs FFmpeg voice enhancement on an audio file whose path the user types.
 * onCreate builds the processor, fills the input field with a default path and wires the Go
 * button. A click passes the field's text to enhanceVoice, whose callback only logs the result.
 * Setup failures that enhanceVoice reports as exceptions are logged and shown as a toast.
 */
package com.midador.routeman.activitys.debug;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.midador.routeman.R;
import com.midador.routeman.audio3.FfmpegAudioProcessor;
import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class JavaCVActivity extends Activity {
    public final String TAG="RouteMan_"+JavaCVActivity.class.getSimpleName();
    private EditText inputField;
    private Button goButton;
    FfmpegAudioProcessor voiceEnhancer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The processor is created in onCreate so it exists before the button can fire onGoClick.
        voiceEnhancer = new FfmpegAudioProcessor(this);
        setContentView(R.layout.activity_java_cv);
        inputField = findViewById(R.id.edit_input);
        File sdcard = Environment.getExternalStorageDirectory();
        // The default path is test.amr at the root of external storage, and the user can edit it
        // before pressing Go.
        File defaultFile = new File(sdcard,"test.amr");
        inputField.setText(defaultFile.getAbsolutePath());
        goButton  = findViewById(R.id.button_go);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoClick(v);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onGoClick(final View v) {
        LogUtil.d(TAG,"__processbtn_go");
        String input =inputField.getText().toString();
        try {
            // The result is not returned here; it arrives through the callback's onSuccess with
            // the output file, or through onFailure with FFmpeg's output lines.
            voiceEnhancer.enhanceVoice(input, new FfmpegAudioProcessor.ResultCallback() {
                @Override
                public void onFailure(List<String> outputLines) {
                    FfmpegAudioProcessor.logOutput(outputLines,"onFailure __processbtn_go");
                    LogUtil.d(TAG, "__processbtn_go enhanceVoice onFailure error");
                }

                @Override
                public void onSuccess(List<String> outputLines, File target) {
                    LogUtil.d(TAG, "__processbtn_go enhanceVoice onSuccess output = " +target);
                }
            });

        } catch (FfmpegAudioProcessor.FfmpegNotReadyException e) {
            // Both exception types get the same handling: a warning log plus a toast of the
            // exception text, and then the method goes on.
            LogUtil.w(TAG, ""+e);
            ToastUtil.showToast(""+e);
        } catch (IOException e) {
            LogUtil.w(TAG, ""+e);
            ToastUtil.showToast(""+e);
        }
        float ret = 0 ;
        LogUtil.d(TAG, "__processbtn_go ret = "+ret);
    }


}
