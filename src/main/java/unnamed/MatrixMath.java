/*
 * Does 4x4 matrix arithmetic on flat arrays of 16 floats, indexed row*4+col. determin expands the
 * determinant with 2x2 minors. invert reuses determin and overwrites the array with its inverse,
 * or leaves it alone and returns false when the determinant is exactly zero. multiply overwrites
 * an array with its product by a matrix passed as sixteen scalars.
 */
package unnamed;

public class MatrixMath {
	
	
	
	/**
	 * Laplace expansion by complementary minors: each of the six 2x2 minors from rows 0 and 1 is
	 * multiplied by the matching minor from rows 2 and 3, with alternating signs. For the identity
	 * only det2_01_01 times (a[10]*a[15]-a[11]*a[14]) is non-zero, giving 1.
	 */
	public float determin(float[] a) {

		  float  det2_01_01 = a[0] * a[5] - a[1] * a[4];
		  float  det2_01_02 = a[0] * a[6] - a[2] * a[4];
		  float  det2_01_03 = a[0] * a[7] - a[3] * a[4];
		  float  det2_01_12 = a[1] * a[6] - a[2] * a[5];
		  float  det2_01_13 = a[1] * a[7] - a[3] * a[5];
		  float  det2_01_23 = a[2] * a[7] - a[3] * a[6];

		          
		  float det = det2_01_01 * (a[10] * a[15] - a[11] * a[14]) - det2_01_02 * (a[9] * a[15] - a[11] * a[13])
				  + det2_01_03 * (a[9] * a[14] - a[10] * a[13]) + det2_01_12 * (a[8] * a[15] - a[11] * a[12])
				  - det2_01_13 * (a[8] * a[14] - a[10] * a[12]) + det2_01_23 * (a[8] * a[13] - a[9] * a[12]);

		  return det;
	}
	
	/**
	 * Only an exact zero determinant is refused; a determinant near zero still divides and can
	 * give very large entries.
	 */
	public boolean invert(float[] a) {
		
		float det =  determin(a);
		if (det == 0)
			return false;
		
		// All minors and cofactors go into locals before anything is written back, because every
		// output reads many inputs that would otherwise already be overwritten.
		float  det2_23_23 = a[10] * a[15] - a[11] * a[14];
		float  det2_23_13 = a[9] * a[15] - a[11] * a[13];
		float  det2_23_12 = a[9] * a[14] - a[10] * a[13];
		float  det2_23_03 = a[8] * a[15] - a[11] * a[12];
		float  det2_23_02 = a[8] * a[14] - a[10] * a[12];
		float  det2_23_01 = a[8] * a[13] - a[9] * a[12];
		float  det2_01_23 = a[2] * a[7] - a[3] * a[6];
		float  det2_01_13 = a[1] * a[7] - a[3] * a[5];
		float  det2_01_12 = a[1] * a[6] - a[2] * a[5];
		float  det2_01_03 = a[0] * a[7] - a[3] * a[4];
		float  det2_01_02 = a[0] * a[6] - a[2] * a[4];
		float  det2_01_01 = a[0] * a[5] - a[1] * a[4];
		
		// Each inv_rc is a signed 3x3 cofactor, expanded with the minors above and divided by det;
		// inv_rc is stored at a[r*4+c].
		float  inv_00 = (a[5] * det2_23_23 - a[6] * det2_23_13 + a[7] * det2_23_12) / det;
		float  inv_10 = -(a[4] * det2_23_23 - a[6] * det2_23_03 + a[7] * det2_23_02) / det;
		float  inv_20 = (a[4] * det2_23_13 - a[5] * det2_23_03 + a[7] * det2_23_01) / det;
		float  inv_30 = -(a[4] * det2_23_12 - a[5] * det2_23_02 + a[6] * det2_23_01) / det;
		float  inv_01 = -(a[1] * det2_23_23 - a[2] * det2_23_13 + a[3] * det2_23_12) / det;
		float  inv_11 = (det2_23_23 * a[0] - a[2] * det2_23_03 + a[3] * det2_23_02) / det;
		float  inv_21 = -(det2_23_13 * a[0] - det2_23_03 * a[1] + a[3] * det2_23_01) / det;
		float  inv_31 = (det2_23_12 * a[0] - a[1] * det2_23_02 + a[2] * det2_23_01) / det;
		float  inv_02 = (a[13] * det2_01_23 - a[14] * det2_01_13 + a[15] * det2_01_12) / det;
		float  inv_12 = -(a[12] * det2_01_23 - a[14] * det2_01_03 + a[15] * det2_01_02) / det;
		float  inv_22 = (a[12] * det2_01_13 - a[13] * det2_01_03 + a[15] * det2_01_01) / det;
		float  inv_32 = -(a[12] * det2_01_12 - a[13] * det2_01_02 + a[14] * det2_01_01) / det;
		float  inv_03 = -(a[9] * det2_01_23 - a[10] * det2_01_13 + a[11] * det2_01_12) / det;
		float  inv_13 = (det2_01_23 * a[8] - a[10] * det2_01_03 + a[11] * det2_01_02) / det;
		float  inv_23 = -(det2_01_13 * a[8] - det2_01_03 * a[9] + a[11] * det2_01_01) / det;
		float  inv_33 = (det2_01_12 * a[8] - a[9] * det2_01_02 + a[10] * det2_01_01) / det;
		
		a[0] =  inv_00;
		a[1] =  inv_01;
		a[2] =  inv_02;
		a[3] =  inv_03;
		a[4] =  inv_10;
		a[5] =  inv_11;
		a[6] =  inv_12;
		a[7] =  inv_13;
		a[8] =  inv_20;
		a[9] =  inv_21;
		a[10] = inv_22;
		a[11] = inv_23;
		a[12] = inv_30;
		a[13] = inv_31;
		a[14] = inv_32;
		a[15] = inv_33;
		
		
		return true;
	}
	
	/**
	 * Computes m = m times O in place, where o_rc is row r, column c of O. With m the identity the
	 * result is O itself; with O the identity m is unchanged.
	 */
	public void multiply(float[] m, 
		float o_00, float o_01, float o_02, float o_03,
		float o_10, float o_11, float o_12, float o_13, 
		float o_20, float o_21, float o_22, float o_23, 
		float o_30, float o_31, float o_32, float o_33) {	
		
		// The old m is copied to locals first, since each output entry reads a whole row of the
		// original.
		float m_00 = m[0];
		float m_01 = m[1];
		float m_02 = m[2];
		float m_03 = m[3];
		float m_10 = m[4];
		float m_11 = m[5];
		float m_12 = m[6];
		float m_13 =  m[7];
		float m_20 = m[8];
		float m_21 = m[9];
		float m_22 = m[10];
		float m_23 = m[11];
		float m_30 = m[12];
		float m_31 = m[13];
		float m_32 = m[14];
		float m_33 = m[15];
		m[0] = m_00 * o_00 + m_01 * o_10  +  m_02 * o_20 +  m_03 * o_30;
		m[1] = m_00 * o_01 + m_01 * o_11  +  m_02 * o_21 +  m_03 * o_31;
		m[2] = m_00 * o_02 + m_01 * o_12 +  m_02 * o_22 + m_03 * o_32;
		m[3] = m_00 * o_03 + m_01 * o_13 + m_02 * o_23 + m_03 * o_33;
		m[4]= m_10 * o_00 + m_11 * o_10 + m_12 * o_20 + m_13 * o_30;
		m[5] = m_10 * o_01 + m_11 * o_11 + m_12 * o_21 + m_13 * o_31;
		m[6] = m_10 * o_02 + m_11 * o_12 + m_12 * o_22  + m_13 * o_32;
		m[7] = m_10 * o_03 + m_11 * o_13 + m_12 * o_23 + m_13 * o_33;
		m[8] = m_20 * o_00 + m_21 * o_10 + m_22 * o_20 + m_23 * o_30;
		m[9] = m_20 * o_01 + m_21 * o_11 + m_22 * o_21 + m_23 * o_31;
		m[10] = m_20 * o_02 + m_21 * o_12 + m_22 * o_22 + m_23 * o_32;
		m[11] = m_20 * o_03 + m_21 * o_13 + m_22 * o_23 + m_23 * o_33;
		m[12]= m_30 * o_00 + m_31 * o_10 + m_32 * o_20 + m_33 * o_30;
		m[13] = m_30 * o_01 + m_31 * o_11 + m_32 * o_21 + m_33 * o_31;
		m[14] = m_30 * o_02 + m_31 * o_12 + m_32 * o_22 + m_33 * o_32;
		m[15] = m_30 * o_03 + m_31 * o_13 + m_32 * o_23 + m_33 * o_33;		
	}
}
