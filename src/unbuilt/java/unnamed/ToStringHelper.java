/*
 * Builds text such as Foo{a=1, b=2}. add stores each pair as a name=value string in call order,
 * and toString joins them after the instance's simple class name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ToStringHelper
{
	private final Object instance;
	private final List valuePairs;

	ToStringHelper(Object instance)
	{
		this.instance = Preconditions.checkNotNull(instance);
		this.valuePairs = new ArrayList();
	}

	public ToStringHelper add(String name, Object value)
	{
		this.valuePairs.add(new StringBuilder().append((String)Preconditions.checkNotNull(name)).append("=").append(value).toString());
		return this;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder(100).append(this.instance.getClass().getSimpleName()).append('{');
		int i = this.valuePairs.size();
		// The loop ends through the return when j reaches the size; with no pairs it gives Foo{}.
		for (int j = 0; ; j++)
		{
			if (j >= i)
				return builder.append('}').toString();
			builder.append((String)this.valuePairs.get(j));
			// separator after every pair except the last
			if (j < -1 + i)
				builder.append(", ");
		}
	}
}
