package bririrel.blogspot.com.cubcalc;

/**
 * One result row: spinner texts, entered value c, and result = c * koeff.
 */
public class CubWeightResultItem {
	public String name_tree;
	public String l;
	public Double result;

	public CubWeightResultItem(String name_tree, String l, Double c,Double result) {

		this.name_tree = name_tree;
		this.c = c;
		this.l=l;
		this.result = result;
	}

	public Double c;
}
