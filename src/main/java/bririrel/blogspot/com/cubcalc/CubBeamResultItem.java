/*
 * Plain public fields with no checks. CubBeam reads and writes them directly, and
 * CubBeamResultList unboxes them when it parcels the list.
 */
package bririrel.blogspot.com.cubcalc;

import bririrel.blogspot.com.cubcalc.CubBeam.Mod;

/**
 * One log row: count c, top diameter d in cm, length l in m, the standard m, the volume result in
 * m³ and the price per m³.
 */
public class CubBeamResultItem {
	public Double c;
	public Double d;
	public Double l;
	public Double result;
	public Mod m;
	public Double price;

	public CubBeamResultItem(Double c, Double d, Double l, Double result, Mod m, Double price) {
		this.c = c;
		this.d = d;
		this.l = l;
		this.result = result;
		this.m = m;
		this.price = price;
	}
}
