/*
 * A dialog fragment that shows one advert image with a close control. The setters only store
 * values; the image path must be set before the view is created, since onCreateView reads it once
 * to load the picture. Both the image and the close control dismiss the dialog, and onStart makes
 * the window background transparent so only the layout's own drawing shows.
 */
package com.app.jingren.jrscreen.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

/**
 * Home advert popup: one image and a close control. A tap on the image calls the click event (read
 * at tap time, so it may be set after show) and closes the popup.
 */
public class AdvertisementFragment extends DialogFragment {
    private String imagePath;
    private ClickEvent clickEvent;

    /**
     * Callback for a tap on the image.
     */
    public interface ClickEvent {
        void clickImageView();
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setClickEvent(ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar; theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advertisement, container, false);
        ImageView image = view.findViewById(R.id.advert_image);
        Glide.with(this).load(imagePath).placeholder(R.drawable.imageshow_placeholder).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a click event a tap only closes the popup.
                if (clickEvent != null) {
                    clickEvent.clickImageView();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.advert_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dialog and window are both checked before the background is set.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
