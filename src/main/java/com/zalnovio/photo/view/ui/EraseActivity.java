/*
 * Lets the user rub out parts of the shared image held in Config.Bitmap. Setup copies that image
 * into a private bitmap. The touch listener clears square patches of the copy as a finger moves.
 * The seek bar sets the patch size only through the text of txtProgress, which the touch code
 * parses back into a number. Only the OK button writes the edited copy back to Config.Bitmap and
 * returns RESULT_OK; back leaves the shared image unchanged.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.common.Config;
import com.zalnovio.photo.util.MyImageView;

import butterknife.BindView;
import butterknife.OnClick;

public class EraseActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_back)
    TextView txtBack;
    @BindView(R.id.img)
    MyImageView img;
    @BindView(R.id.txt_sek)
    SeekBar txtSek;
    @BindView(R.id.txt_progress)
    TextView txtProgress;
    /**
     * Working copy that is erased and shown; it replaces Config.Bitmap only when OK is pressed.
     */
    Bitmap blank;
    @Override
    protected int getLayout() {
        return R.layout.activity_xiangpica;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("橡皮擦");
        ToastUtil.getInstance().showErrorMsg("手指拖动擦除哦");
        // A bitmap made with this createBitmap overload is mutable, which setPixel needs, and
        // drawing the source into it keeps Config.Bitmap untouched while erasing.
        blank = Bitmap.createBitmap(Config.Bitmap.getWidth(), Config.Bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(blank);
        canvas.drawBitmap(Config.Bitmap, 0, 0, null);

        img.setImageBitmap(blank);
        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 手指移动时，把触点周围边长为两倍进度值的方块内像素设为透明
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int newx, newy;
                    // Touch coordinates are used directly as bitmap pixels. With progress 10 and a
                    // touch at (50, 60), x runs 40 to 59 and y runs 50 to 69, clearing a 20 by 20
                    // square; progress 0 clears nothing.
                    for (newx = x - Integer.valueOf(txtProgress.getText().toString()); newx < x + Integer.valueOf(txtProgress.getText().toString()); newx++) {
                        for (newy = y - Integer.valueOf(txtProgress.getText().toString()); newy < y + Integer.valueOf(txtProgress.getText().toString()); newy++) {
                            // Pixels outside the bitmap are skipped, so a square near an edge is
                            // clipped instead of throwing.
                            if (newy < blank.getHeight() && newy >= 0
                                    && newx < blank.getWidth() && newx >= 0)
                                blank.setPixel(newx, newy, Color.TRANSPARENT);
                        }
                    }
                    img.setImageBitmap(blank);
                }
                // Returning true also consumes the down event, which keeps the following move
                // events coming to this listener.
                return true;
            }
        });
        txtSek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtProgress.setText(progress + "");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    @OnClick({R.id.txt_back, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.btn_ok:
                Config.Bitmap = blank;
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }
}
