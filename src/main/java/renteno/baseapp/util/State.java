/*
 * Pairs an enum type with optional, untyped data, set once; the one-argument forms leave data
 * null. The static from methods mirror the constructors and let the type parameter be inferred.
 * Callers must cast getData to the type they expect.
 */
package renteno.baseapp.util;

public class State<T extends Enum<?>>
{
    protected final T type;

    protected final Object data;

    public State(T type, Object data)
    {
        this.type = type;
        this.data = data;
    }

    public State(T type)
    {
        this(type, null);
    }

    public T getType()
    {
        return type;
    }

    public Object getData()
    {
        return data;
    }

    public static <T extends Enum<?>> State<T> from(T type)
    {
        return new State<T>(type);
    }

    public static <T extends Enum<?>> State<T> from(T type, Object data)
    {
        return new State<T>(type, data);
    }
}
