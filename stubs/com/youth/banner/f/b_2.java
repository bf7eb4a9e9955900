// Small replacement for Youth Banner 1.x's click listener (com.youth.banner.listener, obfuscated here as
// com.youth.banner.f.b_2; that version is not served by any registry): told which image was clicked.
package com.youth.banner.f;

public interface b_2 {
    void a(int position);
}
