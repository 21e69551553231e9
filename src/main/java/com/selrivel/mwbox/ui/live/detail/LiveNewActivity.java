package com.selrivel.mwbox.ui.live.detail;

import android.view.View;
import android.widget.TextView;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.LiveInfoBean;

/**
 * The live room of the extra "liveBean".
 */
public class LiveNewActivity extends BaseActivity<Object> {

    @Override
    public View createView() {
        LiveInfoBean bean = (LiveInfoBean) getIntent().getSerializableExtra("liveBean");
        TextView title = new TextView(this);
        title.setText(bean.title);
        return title;
    }
}
