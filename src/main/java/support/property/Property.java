package support.property;

/**
 * A property is a named piece of data associated with an object.
 * Subclasses of {@code Property} should call {@link #Property(Class, String)}
 * with the type and {@link #getName() name} of this property.
 * Some property types allow primitive values. For instance, see {@link IntProperty} or {@link FloatProperty}.
 */
public abstract class Property {

    private final String name;
    /**
     * FloatProperty and IntProperty pass the boxed classes Float.class and Integer.class here, so
     * for them type is never a primitive class.
     */
    private final Class type;

    /**
     * Constructs a property, by type and name.
     * @param type The type of the property
     * @param name The name of the property
     */
	public Property(Class type, String name) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Returns the name of this property.
	 *
	 * @return The name of this property.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the value for the property on the specified object.
     *
     * @return The value of the property for the specified object
	 */
	public abstract Object get(Object target);

    /**
     * Sets the value for the property on the specified object.
     * The default implementation treats the property as read-only.
     *
     * @param object The object on which the property's value is set
     */
    public void set(Object object, Object value) {
    	// Writable properties must override set; without an override every call throws, and the
    	// message names the property.
    	throw new UnsupportedOperationException("Property " + getName()
                + " is read-only");
    }

}
