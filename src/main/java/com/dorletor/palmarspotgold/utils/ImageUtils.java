package com.dorletor.palmarspotgold.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {

    /**
     * Shows the placeholder, then the image at the url.
     */
    public static void setImagePic(ImageView imageView, int width, int placeholderRes, int height, String url) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholderRes).into(imageView);
    }
}
