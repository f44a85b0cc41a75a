/* Stand-in for MPAndroidChart's (v2 API) Legend: a colour square and label per data set. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
