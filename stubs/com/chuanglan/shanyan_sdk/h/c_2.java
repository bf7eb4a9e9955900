// Stand-in for the Shanyan one-key-login SDK's authorization-page UI config under its obfuscated
// name h.c_2, with its builder b_2 (see a_2: the page never opens on this device). The builder's
// one-letter setters (chosen by argument type; see the comments at the app's call sites) record
// each setting under its name and signature; a() builds the config holding them.
package com.chuanglan.shanyan_sdk.h;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.g.i;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings are only recorded, in a read-only map keyed by setter name and parameter types, and
 * nothing here reads that map. The Shanyan SDK's UI config styles the authorization page; that
 * page never opens here, so no setting has a visible effect.
 */
public class c_2 {
    private final Map<String, Object> settings;

    private c_2(Map<String, Object> settings) {
        this.settings = Collections.unmodifiableMap(settings);
    }

    public static class b_2 {
        private final Map<String, Object> settings = new LinkedHashMap<>();

        /**
         * One argument is stored as it is, and several are stored as a fixed-size list. Calling
         * the same setter again replaces the earlier value, so only the last call counts:
         * d(String) called twice keeps the second string.
         */
        private b_2 put(String key, Object... values) {
            settings.put(key, values.length == 1 ? values[0] : Arrays.asList(values));
            return this;
        }

        /** Builds the config. */
        public c_2 a() {
            // The map is copied, so setters called on the builder after a() do not change a config
            // that is already built.
            return new c_2(new LinkedHashMap<>(settings));
        }

        public b_2 A(int p0) {
            return put("A(int)", p0);
        }

        public b_2 J(int p0) {
            return put("J(int)", p0);
        }

        public b_2 K(int p0) {
            return put("K(int)", p0);
        }

        public b_2 L(int p0) {
            return put("L(int)", p0);
        }

        public b_2 M(int p0) {
            return put("M(int)", p0);
        }

        public b_2 R(int p0) {
            return put("R(int)", p0);
        }

        public b_2 V(int p0) {
            return put("V(int)", p0);
        }

        public b_2 W(int p0) {
            return put("W(int)", p0);
        }

        public b_2 X(int p0) {
            return put("X(int)", p0);
        }

        public b_2 Y(int p0) {
            return put("Y(int)", p0);
        }

        public b_2 a(View p0, boolean p1, boolean p2, i p3) {
            return put("a(View,boolean,boolean,i)", p0, p1, p2, p3);
        }

        public b_2 a(Drawable p0) {
            return put("a(Drawable)", p0);
        }

        public b_2 a(View p0) {
            return put("a(View)", p0);
        }

        public b_2 a(String p0, String p1) {
            return put("a(String,String)", p0, p1);
        }

        public b_2 a(String p0, String p1, String p2, String p3, String p4) {
            return put("a(String,String,String,String,String)", p0, p1, p2, p3, p4);
        }

        public b_2 a(boolean p0) {
            return put("a(boolean)", p0);
        }

        public b_2 a(boolean p0, int p1, int p2, int p3, int p4, boolean p5) {
            return put("a(boolean,int,int,int,int,boolean)", p0, p1, p2, p3, p4, p5);
        }

        public b_2 a(float p0) {
            return put("a(float)", p0);
        }

        public b_2 a(int p0) {
            return put("a(int)", p0);
        }

        public b_2 a(int p0, int p1) {
            return put("a(int,int)", p0, p1);
        }

        public b_2 a(int p0, int p1, int p2, int p3) {
            return put("a(int,int,int,int)", p0, p1, p2, p3);
        }

        public b_2 b(Drawable p0) {
            return put("b(Drawable)", p0);
        }

        public b_2 b(View p0) {
            return put("b(View)", p0);
        }

        public b_2 b(String p0, String p1) {
            return put("b(String,String)", p0, p1);
        }

        public b_2 b(int p0) {
            return put("b(int)", p0);
        }

        public b_2 c(Drawable p0) {
            return put("c(Drawable)", p0);
        }

        public b_2 c(String p0) {
            return put("c(String)", p0);
        }

        public b_2 d(Drawable p0) {
            return put("d(Drawable)", p0);
        }

        public b_2 d(String p0) {
            return put("d(String)", p0);
        }

        public b_2 d(String p0, String p1) {
            return put("d(String,String)", p0, p1);
        }

        public b_2 d(int p0) {
            return put("d(int)", p0);
        }

        public b_2 e(Drawable p0) {
            return put("e(Drawable)", p0);
        }

        public b_2 e(String p0) {
            return put("e(String)", p0);
        }

        public b_2 e(boolean p0) {
            return put("e(boolean)", p0);
        }

        public b_2 e(int p0) {
            return put("e(int)", p0);
        }

        public b_2 f(int p0) {
            return put("f(int)", p0);
        }

        public b_2 g(int p0) {
            return put("g(int)", p0);
        }

        public b_2 g(Drawable p0) {
            return put("g(Drawable)", p0);
        }

        public b_2 h(int p0) {
            return put("h(int)", p0);
        }

        public b_2 h(boolean p0) {
            return put("h(boolean)", p0);
        }

        public b_2 i(boolean p0) {
            return put("i(boolean)", p0);
        }

        public b_2 j(boolean p0) {
            return put("j(boolean)", p0);
        }

        public b_2 j(int p0) {
            return put("j(int)", p0);
        }

        public b_2 k(int p0) {
            return put("k(int)", p0);
        }

        public b_2 l(int p0) {
            return put("l(int)", p0);
        }

        public b_2 m(int p0) {
            return put("m(int)", p0);
        }

        public b_2 n(int p0) {
            return put("n(int)", p0);
        }

        public b_2 o(int p0) {
            return put("o(int)", p0);
        }

        public b_2 p(boolean p0) {
            return put("p(boolean)", p0);
        }

        public b_2 q(int p0) {
            return put("q(int)", p0);
        }

        public b_2 r(boolean p0) {
            return put("r(boolean)", p0);
        }

        public b_2 r(int p0) {
            return put("r(int)", p0);
        }

        public b_2 s(boolean p0) {
            return put("s(boolean)", p0);
        }

        public b_2 s(int p0) {
            return put("s(int)", p0);
        }

        public b_2 u(boolean p0) {
            return put("u(boolean)", p0);
        }

        public b_2 u(int p0) {
            return put("u(int)", p0);
        }

        public b_2 v(int p0) {
            return put("v(int)", p0);
        }

        public b_2 w(boolean p0) {
            return put("w(boolean)", p0);
        }

        public b_2 w(int p0) {
            return put("w(int)", p0);
        }

        public b_2 x(int p0) {
            return put("x(int)", p0);
        }

        public b_2 y(boolean p0) {
            return put("y(boolean)", p0);
        }

        public b_2 y(int p0) {
            return put("y(int)", p0);
        }

        public b_2 z(int p0) {
            return put("z(int)", p0);
        }
    }
}
