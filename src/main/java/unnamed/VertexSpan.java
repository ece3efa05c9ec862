package unnamed;

//*****************************************************************************

/**
* a VertexSpan stores the offset and length of a component of a model frame loaded from a file.
* @see FrameInfo
*/
public class VertexSpan {
	public int start, count;
}
//*****************************************************************************
