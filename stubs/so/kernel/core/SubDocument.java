/* Stand-in for the outside document kernel: one line of a numbered list. */
package so.kernel.core;

public class SubDocument extends DataSet {
}
