/*
 * Holds one board result as five Double values, stored exactly as passed in.
 */
package bririrel.blogspot.com.cubcalc;

public class CubBoardResultsItem{

	public Double a;
	public Double b;
	public Double cc;
	public Double c;
	public Double result;

	public CubBoardResultsItem (Double a,Double b,Double cc,Double c,Double result){
		super();
		this.a = a;
		this.b = b;
		this.c = c;
		this.cc = cc;
		this.result = result;
	}
}
