/*
 * Provides a base fragment with a reflective factory that builds any Fragment subclass through its
 * public no-argument constructor and attaches a Bundle as its arguments. onCreate then copies
 * those arguments into the protected args field for subclasses to read.
 */
package com.midador.routeman.utils.emotionkeyboard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected Bundle args;

    /**
     * 创建 fragment 工厂方法（手动传递参数）
     *
     * @param fragClass fragment 类名
     * @param b         参数
     */
    public static <T extends Fragment> T newInstance(Class fragClass, Bundle b) {
        // The raw Class is assigned without a check. The final cast to T is also unchecked, so the
        // caller's declared type decides it.
        Class<? extends Fragment> cls = fragClass;
        Fragment frag = null;
        // On any caught instantiation failure the exception is only printed and frag stays null,
        // so setArguments below throws NullPointerException.
        try {
            frag = cls.newInstance();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        frag.setArguments(b);
        return (T) frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取参数
        args = getArguments();
    }
}
