public class PrioritizedStateAction implements Comparable<PrioritizedStateAction>{
    String state;
    int action;
    double priority;
    public PrioritizedStateAction(String s, int a, double p) {
        this.state = s;
        this.action = a;
        this.priority = p;
    }
    public String toString() {
        return state + "_" + action + "(" + priority + ")";
    }
    /**
     * Higher priority sorts first; equal priorities sort by state, then action. Only the same
     * state, action and priority compare equal.
     */
    public int compareTo(PrioritizedStateAction a) {
        if (Double.compare(a.priority, this.priority) != 0) {
            return Double.compare(a.priority, this.priority);
        } else if (!this.state.equals(a.state)) {
            return this.state.compareTo(a.state);
        } else {
            return Integer.compare(this.action, a.action);
        }
    }
}
