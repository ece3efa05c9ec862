/*
 * Holds an ordered, growable array of Updatables and runs them each frame in array order, also
 * rendering those that are Renderable in the same order. GatedComponents are tracked on
 * activeStack: one whose shouldRun is true joins the stack when first seen, only the stack top
 * gets updateActive with input, and it leaves once shouldRun turns false. Optional profiling times
 * each component per frame and prints averages on a key press when field info is enabled.
 */
package unnamed;

import java.util.Stack;

public class ComponentList implements Updatable, Renderable
{
	Stack activeStack;
	private int capacity;
	protected Updatable[] items;
	protected int count;
	boolean profiling;
	int[] frameTimes;
	long lastTime;
	int frameCount;

	public ComponentList()
	{
		activeStack = new Stack();
		capacity = 30;
		items = new Updatable[30];
		count = 0;
	}

	public Updatable findComponent(Class type)
	{
		for (int i = 0; i < count; i++)
		{
			if (type.isAssignableFrom(items[i].getClass()))
				return items[i];
		}

		return null;
	}

	public void insertComponent(int index, Updatable item)
	{
		ensureCapacity();
		// Shifts items from the end down to index one slot to the right; index may equal count,
		// which appends.
		for (int i = count - 1; i >= index; i--)
			items[i + 1] = items[i];

		items[index] = item;
		count++;
	}

	public void pushActive(GatedComponent comp)
	{
		// Inserting at 0 puts the component at the bottom, since peek reads the last element.
		activeStack.insertElementAt(comp, 0);
	}

	public void removeComponent(Updatable item)
	{
		for (int i = 0; i < count; i++)
		{
			if (items[i] == item)
			{
				// Later items move left, keeping their order, and the freed last slot is nulled;
				// only the first match is removed.
				for (; i + 1 < count; i++)
					items[i] = items[i + 1];

				items[i] = null;
				count--;
				break;
			}
		}
	}

	@Override
	public void update2(GameThread gameThread)
	{
		InputState pollEvent = InputState.instance;
		int i;

		if (DebugFlags.showFieldInfo && profiling && pollEvent.isPressed(2))
		{
			Diagnostics.printMessage(profilingReport());
			resetProfiling();
		}

		// The bound check comes after profileComponent, so it runs count + 1 times per frame, with
		// the last call timing the final component.
		for (i = 0;; i++)
		{
			if (profiling)
				profileComponent(gameThread, i);

			if (i >= count)
				break;

			if (items[i] instanceof GatedComponent)
			{
				GatedComponent gated = (GatedComponent) items[i];

				if (gated.shouldRun())
				{
					if (!activeStack.contains(gated))
					{
						// A newly running component is added on top but gets no updateActive until
						// the next frame.
						activeStack.addElement(gated);
					}
					else if (gated == activeStack.peek())
					{
						gated.updateActive(gameThread, pollEvent);
					}
				}

				gated.update2(gameThread);

				if (!gated.shouldRun())
					activeStack.removeElement(gated);
			}
			else
			{
				items[i].update2(gameThread);
			}
		}
	}

	void profileComponent(GameThread gameThread, int idx)
	{
		// Time since the previous call belongs to the component before idx; idx 0 instead starts a
		// new frame and resets sceneStartTime.
		idx--;

		long tm = System.currentTimeMillis();

		if (idx >= 0)
		{
			long timeDelta = tm - lastTime;
			frameTimes[idx] = (int) ((long) frameTimes[idx] + timeDelta);
			// Time spent in render and flush components is also summed into sceneStartTime.
			if (items[idx] instanceof RenderPass2 || items[idx] instanceof FlushLayer)
				gameThread.sceneStartTime += timeDelta;
		}
		else
		{
			gameThread.sceneStartTime = 0L;
			frameCount++;
		}

		lastTime = tm;
	}

	@Override
	public void render(GameThread gameThread, GraphicsSink drawable, int parameter)
	{
		for (int i = 0; i < count; i++)
		{
			if (items[i] instanceof Renderable)
			{
				((Renderable) items[i]).render(gameThread, drawable, parameter);
			}
		}
	}

	@Override
	public void dispose()
	{
		for (int i = 0; i < count; i++)
		{
			items[i].dispose();
			items[i] = null;
		}

		count = 0;
		items = null;
	}

	public boolean isActive(GatedComponent component)
	{
		return activeStack.contains(component);
	}

	void activate(GatedComponent component)
	{
		activeStack.addElement(component);
	}

	public void destroyComponent(Updatable item)
	{
		item.dispose();
		removeComponent(item);
	}

	public void deactivate(GatedComponent component)
	{
		activeStack.removeElement(component);
	}

	public void addComponent(Updatable item)
	{
		insertComponent(count, item);
	}

	public void deactivateComponent(Updatable component)
	{
		activeStack.removeElement(component);
	}

	public int activeCount()
	{
		return activeStack.size();
	}

	void ensureCapacity()
	{
		if (count >= capacity)
		{
			// Grows by 15 slots when full, so 30 becomes 45, then 60.
			int newCapacity = capacity + 15;
			Updatable[] newItems = new Updatable[newCapacity];
			System.arraycopy(items, 0, newItems, 0, capacity);
			items = newItems;
			capacity = newCapacity;
		}
	}

	public void enableProfiling()
	{
		// frameTimes is sized to the component count at the moment profiling is enabled.
		frameTimes = new int[count];
		profiling = true;
	}

	void resetProfiling()
	{
		for (int i = 0; i < count; i++)
			frameTimes[i] = 0;

		frameCount = 0;
	}

	String profilingReport()
	{
		float otherTime = 0.0F;
		String report = "";
		long totalTime = 0L;

		for (int i = 0; i < count; i++)
		{
			totalTime += frameTimes[i];
			// Averages per frame: 50 ms over 20 frames gives 2.5 and is listed by name, while
			// averages under 1 ms are pooled into the first total.
			float componentTime = (float) frameTimes[i] / frameCount;

			if (componentTime >= 1.0F)
				report = report + (items[i].toString() + " : " + componentTime + "\n");
			else
				otherTime += componentTime;
		}

		report = report + (MessageUtils.getText(144) + otherTime + "\n");
		report = report + (MessageUtils.getText(145) + ((float) totalTime / frameCount + "\n"));
		return report;
	}
}
