package unnamed;

import java.util.Hashtable;

//*****************************************************************************

/**
* a SkeletonPose keeps a posable copy of a model and maps bone names to the
* indices of the model's bones, so that bone positions can be read out after
* the model has been posed.
*/
public class SkeletonPose {

	RenderPass poseModel;
	Hashtable nameToBone;
	
	/**
	* creates a new SkeletonPose for a given set of bonenames, derived from a model.
	*/
	public SkeletonPose( RenderNode baseModel, PropertyMap boneNames, float loadScale ) {
		initialize( baseModel, boneNames, loadScale );
	}
	
	//*************************************************************
	static boolean sameBonePosition( Vector3 v0, Vector3 v1, float tolerance ) {
		int dx = (int)((v0.getX()-v1.getX())*tolerance);
		int dy = (int)((v0.getY()-v1.getY())*tolerance);
		int dz = (int)((v0.getZ()-v1.getZ())*tolerance);
		return( dx == 0 && dy == 0 && dz == 0 );
	}
	
	//*************************************************************
	void initialize( RenderNode baseModel, PropertyMap boneNames, float loadScale ) {
		poseModel = RenderFactory.create( baseModel );
		int nEndZones = poseModel.getChildCount();
		for( int j=0; j<nEndZones; j++ ) {
			ThickNode e = new ThickNode( 1.0F );
			poseModel.attach( e, j );
		}
		
		poseModel.onFrame( 0 );

		Matrix4 facing = new Matrix4();
		float scaleSize = 1.024F * loadScale;
		facing.scale( scaleSize, scaleSize, scaleSize );
		poseModel.applyMatrix( facing );

		String[] boneKeys = boneNames.keys();
		nameToBone = new Hashtable( boneKeys.length );

		for( int j=0; j<nEndZones; j++ ) {
			Vector3 bonePos = poseModel.getChildAt( j ).getPosition( true );
			for( int bi=0; bi<boneKeys.length; bi++ ) {
				String boneKey = boneKeys[bi];
				Vector3 origPos = ResourceStore.parseVec3( boneNames, boneKey );
				if( origPos != null && sameBonePosition( origPos, bonePos, 100 ) ) {
					nameToBone.put( boneKey, new Integer(j) );
				} 
			}
		}
	}

	
	/**
	* poses the model and stores the position of bone 1 in the translation
	* elements of the given matrix.
	* @param outXfm the matrix whose elements 3, 7 and 11 receive the bone position
	*/
	public void applyPose( Matrix4 outXfm, int frameNumber, Matrix4 inXfm, SizedNode armature, int s1, int s2 ) {
		int frameFixed = VecMath.toFixed( s2 );
		
		poseModel.applyMatrix( inXfm );
		poseModel.attach( armature, s1 );
		poseModel.onFrame( frameFixed );

		Vector3 pos = poseModel.getChildAt( 1 ).getPosition( true );
		
		outXfm.setElement( 3, pos.getX() );
		outXfm.setElement( 7, pos.getY() );
		outXfm.setElement( 11, pos.getZ() );
	}

	
	/**
	* poses the model and stores the position of the named bone.
	* @param outVector a Vector3 to which the absolute position of the chosen bone is stored
	*/
	public void alignToBone( Vector3 outVector, String boneName, Matrix4 aXfm, SizedNode armature, int s1, int s2 ) {
		int frameFixed = VecMath.toFixed( s2 );

		// unknown bone names fall back to bone 0
		Integer boneIdx0 = (Integer)nameToBone.get( boneName );
		int boneIdx = (boneIdx0!=null) ? boneIdx0.intValue() : (0); 
		
		poseModel.applyMatrix( aXfm );
		poseModel.attach( armature, s1 );
		poseModel.onFrame( frameFixed );
		
		Vector3 vc0 = poseModel.getChildAt( boneIdx ).getPosition( true );
		outVector.copyFrom( vc0 );
	}
	
	
}
//*****************************************************************************
