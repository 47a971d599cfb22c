/*
 * Reports the outcome of a door or lock command with an icon and a message. The constructor only
 * stores its inputs. initView, called from onCreate, uses isOpen to choose between open and close
 * icons, and result to choose the success, failure or other branch. In the success and failure
 * branches, type chooses between the two wordings described on the type field. On success the know
 * button is hidden and a Timer closes the dialog after 3000 ms; otherwise the user closes it with
 * that button.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.platform.comapi.util.UiThreadUtil;
import com.sydevio.carmanager.R;

import java.util.Timer;
import java.util.TimerTask;

public class LockResultDialog extends Dialog {
    @BindView(R.id.iv_result)
    ImageView iv_result;
    @BindView(R.id.tvKnow)
    TextView tvKnow;
    @BindView(R.id.tv_result)
    TextView tv_result;
    //0为开门/锁门，其他为解锁/锁车
    private int type;
    /**
     * initView unboxes this value, so it must not be null.
     */
    private Boolean isOpen;
    // 0 失败  1成功
    private int result;
    private String content;
    private String tipContext;
    private Timer timer = new Timer();

    public LockResultDialog(Context context, int type, Boolean isOpen, int result, String content) {
        super(context, R.style.MoreDialog);
        this.type = type;
        this.isOpen = isOpen;
        this.result = result;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_result);
        ButterKnife.bind(this);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        initView();
    }

    private void initView() {
        tv_result.setText(content);
        // Success needs no button because the timer closes the dialog. Failure or any other result
        // keeps the dialog open until the button is tapped.
        tvKnow.setVisibility(result == 1 ? View.GONE : View.VISIBLE);
        if (isOpen) {
            if (result == 1) {
                iv_result.setImageResource(R.mipmap.icon_open_door);
                if (type == 0) {
                    tipContext = "开门成功";
                } else {
                    tipContext = "解锁成功";
                }
                tv_result.setText(tipContext);
            } else if (result == 0) {
                iv_result.setImageResource(R.mipmap.icon_open_door_fail);
                if (type == 0) {
                    tipContext = "开门失败";
                } else {
                    tipContext = "解锁失败";
                }
                tv_result.setText(tipContext);
            } else {
                iv_result.setImageResource(R.mipmap.icon_open_door_fail);
                tipContext = "网络延迟，请稍后在指令记录中查看结果";
                tv_result.setText("网络延迟，请稍后在指令记录中查看结果");
            }

        } else {
            if (result == 1) {
                iv_result.setImageResource(R.mipmap.icon_close_door);
                if (type == 0) {
                    tipContext = "锁门成功";
                } else {
                    tipContext = "锁车成功";
                }
                tv_result.setText(tipContext);
            } else if (result == 0) {
                iv_result.setImageResource(R.mipmap.icon_close_door_fail);
                if (type == 0) {
                    tipContext = "锁门失败";
                } else {
                    tipContext = "锁车失败";
                }
                tv_result.setText(tipContext);
            } else {
                iv_result.setImageResource(R.mipmap.icon_close_door_fail);
                tipContext = "网络延迟，请稍后在指令记录中查看结果";
                tv_result.setText("网络延迟，请稍后在指令记录中查看结果");
            }
        }

        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The TimerTask runs on the Timer's own thread, so dismiss is handed to
        // UiThreadUtil.runOnUiThread.
        if (result == 1) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UiThreadUtil.runOnUiThread(() -> dismiss());
                }
            }, 3000);
        }
    }
}
