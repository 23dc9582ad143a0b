package support.property;

/**
 * An implementation of {@link Property} to be used specifically with fields of type
 * <code>int</code>. This type-specific subclass allows
 * calls to a {@link #setInt(Object, int) setInt()} function that takes the primitive
 * <code>int</code> type.
 *
 */
public abstract class IntProperty extends Property {

    /**
     * A type-specific variant of {@link #set(Object, Object)} for fields of type <code>int</code>.
     */
    public abstract void setInt(Object object, int value);

    public IntProperty(String name) {
    	super(Integer.class, name);
    }
    /**
     * Sets the value of the Property on the specified object from the passed-in Integer object.
     * This forwards the call to {@link #setInt(Object, int)}.
     *
     * @param object The object on which the Property will be set.
     * @param value The Integer value to set the property to.
     */
    public final void setBoxedInt(Object object, Integer value) {
        // intValue() on a null Integer throws NullPointerException, so setInt is never reached
        // with a missing value.
        setInt(object, value.intValue());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void set(Object object, Object value) {
        // A value that is not an Integer throws ClassCastException. Null passes the cast and then
        // fails in setBoxedInt.
        setBoxedInt(object, (Integer) value);
    }
    
}
