// Stand-in for rjsv.circularview.enumerators.AnimationStyle (CircularView library, not served):
// CONTINUOUS moves the value evenly over the whole duration.
package rjsv.circularview.enumerators;

public enum AnimationStyle {
    CONTINUOUS
}
