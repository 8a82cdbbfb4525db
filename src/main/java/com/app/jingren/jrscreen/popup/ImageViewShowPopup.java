/*
 * Shows one image full screen in a popup, taken either from a URL through Glide, with a
 * placeholder while it loads, or from a bitmap set directly. A tap on the root view or on the
 * image dismisses it, and being focusable lets back close it too. Either setter only changes the
 * image view, so it can be called before or after showing.
 */
package com.app.jingren.jrscreen.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

/**
 * Full-screen image viewer; a tap anywhere or back closes it.
 */
public class ImageViewShowPopup extends PopupWindow {
    private final Context mContext;
    private final ImageView imageView;

    public ImageViewShowPopup(Context context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.popup_imageviewshow, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background drawable, so the layout's own background is what shows around
        // the image.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        imageView = view.findViewById(R.id.imageShow_img);
        // One listener is shared by the root and the image, so a tap on the picture closes the
        // popup as well.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.setOnClickListener(close);
        imageView.setOnClickListener(close);
    }

    public void setImageView(String url) {
        Glide.with(mContext).load(url).placeholder(R.drawable.imageshow_placeholder).into(imageView);
    }

    public void setImageView(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
