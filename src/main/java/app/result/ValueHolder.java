/*
 * Wraps a single value of any type in a final field.
 */
package app.result;

public class ValueHolder<T> {

	public final T value;

	public ValueHolder(T value) {
		this.value = value;
	}
}
