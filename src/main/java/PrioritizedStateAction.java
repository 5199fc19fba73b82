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
     * Higher priority sorts first. The same state and action compare equal whatever their
     * priority, and no other pair ever returns 0.
     */
    public int compareTo(PrioritizedStateAction a) {
        if (this.state.equals(a.state) && this.action == a.action) {
            return 0;
        } else if (this.priority > a.priority) {
            return -1;
        } else {
            return 1;
        }
    }
}
