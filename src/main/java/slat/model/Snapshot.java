/*
 * Wraps a list of Point objects and selects among them by the problem value each one reports
 * through getProblems().
 */
package slat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Snapshot implements Serializable{

    public static final int SNAP_ANY = -1;
    public static final int SNAP_ANY_DEFECTIVE = -2;

    static final long serialVersionUID = 1L;

    private List<Point> points;

    public List<Point> getPoints() {
        return points;
    }

    /**
     * SNAP_ANY returns the stored list itself, not a copy. SNAP_ANY_DEFECTIVE builds a new list of
     * the points whose problems are nonzero. Any other value is used as a bitmask that keeps a
     * point sharing at least one bit with it. Example: problem 4 keeps a point with problems 6
     * (110) but not one with 3 (011). Unless points has been set, the loops throw
     * NullPointerException.
     */
    public List<Point> getPointsByProblem(int problem){

        List<Point> result;
        if (problem == SNAP_ANY){
            result = points;
        }
        else {
            result = new ArrayList<>();
            if (problem == SNAP_ANY_DEFECTIVE) {
                for (Point point : points) {
                    if (point.getProblems() != 0) {
                        result.add(point);
                    }
                }
            }
            else{
                for (Point point : points) {
                    if ((point.getProblems() & problem) != 0) {
                        result.add(point);
                    }
                }
            }
        }
        return result;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "Snapshot{" +
                "points=" + points +
                '}';
    }
}
