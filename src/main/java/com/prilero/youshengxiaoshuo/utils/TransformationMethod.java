/*
 * Password transformation that displays every character of the field as '*'. getTransformation
 * wraps the source in a view that keeps the source's length and returns '*' at every index. Cursor
 * positions therefore still line up with the real text, and sub-sequences and toString stay
 * masked.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 密码输入框以 * 显示字符
 */
public class TransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Length follows the live source, so the masked view tracks edits without being rebuilt.
        return new StarCharSequence(source);
    }

    private static class StarCharSequence implements CharSequence {
        private final CharSequence source;

        StarCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            // Every index gives '*' without reading the source character.
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Sub-ranges are wrapped again, so a slice of the text is masked too.
            return new StarCharSequence(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // Builds one '*' per source character, e.g. a 6-character password becomes "******".
            for (int i = 0; i < length(); i++) builder.append('*');
            return builder.toString();
        }
    }
}
