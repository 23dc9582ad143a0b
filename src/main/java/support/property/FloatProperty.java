package support.property;

/**
 * An implementation of {@link Property} to be used specifically with fields of type
 * <code>float</code>. This type-specific subclass allows
 * calls to a {@link #setFloat(Object, float) setFloat()} function that takes the primitive
 * <code>float</code> type.
 */
public abstract class FloatProperty extends Property {

    /**
     * A type-specific variant of {@link #set(Object, Object)} for fields of type <code>float</code>.
     */
    public abstract void setFloat(Object object, float value);

    public FloatProperty(String name) {
    	super(Float.class, name);
    }

    /**
     * Sets the value of the Property on the specified object from the passed-in Float object.
     * This forwards the call to {@link #setFloat(Object, float)}.
     *
     * @param object The object on which the Property will be set.
     * @param value The Float value to set the property to.
     */
    public final void setBoxedFloat(Object object, Float value) {
        // Unboxing a null Float throws NullPointerException, so setFloat is never reached with a
        // missing value.
        setFloat(object, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void set(Object object, Object value) {
        // A value that is not a Float throws ClassCastException. Null passes the cast and then
        // fails when setBoxedFloat unboxes it.
        setBoxedFloat(object, (Float) value);
    }
    
}
