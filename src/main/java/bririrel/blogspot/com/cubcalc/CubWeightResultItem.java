package bririrel.blogspot.com.cubcalc;

/**
 * One result row: spinner texts, entered volume, and result = volume * koeff.
 */
public class CubWeightResultItem {
	public String name_tree;
	public String moisture;
	public Double result;

	public CubWeightResultItem(String name_tree, String moisture, Double volume,Double result) {

		this.name_tree = name_tree;
		this.volume = volume;
		this.moisture=moisture;
		this.result = result;
	}

	public Double volume;
}
