package app.util2;

/**
 * 函数式接口，可以被认为是一个判断，它接收参数，并返回一个布尔值。
 */
public interface Predicate<T> {

    /**
     * Returns a boolean according to {@code input}.
     */
    boolean apply(T input);

}
