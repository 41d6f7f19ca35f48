/*
 * Row data for FreeAmountAdapter: the label it shows, the selected flag that drives its check
 * icon, and a hint string.
 */
package app.adapter;

public class FreeAmountItem {
    
    public String label = null;
    public boolean selected = false;
    public String hint = null;
    
}
