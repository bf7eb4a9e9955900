// Stand-in for Google Play services' OnCompleteListener under its obfuscated name
// c.e.a.a.g.e_2 (see l).
package c.e.a.a.g;

public interface e_2<T> {
    void a(l<T> task);
}
