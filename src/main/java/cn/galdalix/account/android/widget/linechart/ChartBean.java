/*
 * Serializable, cloneable record with four public fields; clone returns a shallow copy made by
 * Object.clone.
 */
package cn.galdalix.account.android.widget.linechart;

import java.io.Serializable;

public class ChartBean implements Serializable,Cloneable
{
	private static final long serialVersionUID = 928892883514145198L;
	public float networth;
	public String data;
	public String inputDate;
	public boolean ouput;
	
	@Override
    public ChartBean clone() {
        ChartBean o = null;
        try {
            // Object.clone cannot throw here because the class implements Cloneable, so the null
            // fallback is never returned.
            o = (ChartBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
