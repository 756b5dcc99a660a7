/*
 * Immutable pair of name and value strings. A null name throws IllegalArgumentException, and the
 * value may be null.
 */
package app.ui.listeners;

/*
    {key, value} 封装类
 */
public final class NamedValue implements NamedValueHolder
{
	// 键
	private final String name;
	// 值
	private final String value;


	public NamedValue(String name, String value)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("Name may not be null");
		}
		this.name = name;
		this.value = value;
	}

	@Override
	public final String getName()
	{
		return this.name;
	}

	@Override
	public final String getValue()
	{
		return this.value;
	}

}
