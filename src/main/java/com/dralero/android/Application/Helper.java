package com.dralero.android.Application;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dralero.android.Database.MCQ;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers shared by the screens. Date numbers are local-time strings: yyyyMMddHHmmss for a
 * moment, yyyyMMdd for a day; parseDateTimeNumber reads both.
 */
public class Helper {
    private static final String DATE_TIME_NUMBER = "yyyyMMddHHmmss";
    private static final String DATE_NUMBER = "yyyyMMdd";

    /**
     * Images of the next questions by "question"/"option1".."option4"/"explanation" + question id.
     */
    public static Map<String, Drawable> imageCache = new HashMap<>();
    public static MCQ mcqCache;
    public static MCQ mcqCacheNext;

    public interface Condition<T> {
        boolean test(T t);
    }

    public static boolean IsNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Returns "" when the key was never set.
     */
    public static String getStringSharedPreference(String key, Context context) {
        return context.getSharedPreferences(Constant.MY_PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setStringSharedPreference(String key, String value, Context context) {
        context.getSharedPreferences(Constant.MY_PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, 32 characters.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String currentDateTimeNumber() {
        return new SimpleDateFormat(DATE_TIME_NUMBER).format(new Date());
    }

    public static String currentDateNumber() {
        return new SimpleDateFormat(DATE_NUMBER).format(new Date());
    }

    /**
     * Readable date and time, stored as a user's created_on.
     */
    public static String currentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Reads a yyyyMMddHHmmss or yyyyMMdd number. A null or unreadable value gives the current time,
     * so callers always get a date.
     */
    public static Date parseDateTimeNumber(String number) {
        if (number != null) {
            for (String format : new String[]{DATE_TIME_NUMBER, DATE_NUMBER}) {
                try {
                    return new SimpleDateFormat(format).parse(number);
                } catch (ParseException e) {
                    // try the next format
                }
            }
        }
        return new Date();
    }

    public static String formateDate(Date date) {
        return new SimpleDateFormat("dd MMM yyyy").format(date);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null)
            view = new View(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Adds the school boards offered by the onboarding and account screens.
     */
    public static List<String> addBoard(List<String> list) {
        Collections.addAll(list, "NCERT", "CBSE", "ICSE", "UP Board");
        return list;
    }

    public static <T> List<T> filter(List<T> list, Condition<T> condition) {
        List<T> result = new ArrayList<>();
        for (T item : list) {
            if (condition.test(item))
                result.add(item);
        }
        return result;
    }

    /**
     * Loads the image at url and keeps it in imageCache under key. Loads through the application
     * context, so a stopped screen does not hold the load back; a destroyed activity is skipped.
     */
    public static void cacheMcq(String url, String key, Context context) {
        if (context instanceof Activity && ((Activity) context).isDestroyed())
            return;
        Glide.with(context.getApplicationContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageCache.put(key, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
