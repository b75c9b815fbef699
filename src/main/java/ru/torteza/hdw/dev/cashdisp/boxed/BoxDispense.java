package ru.torteza.hdw.dev.cashdisp.boxed;

/**
 * Информация о количестве выданных единиц купюры
 */
public class BoxDispense {
    private final int giveCount;
    private final int leaveCount;
    private final int rejectCount;

    /**
     * Конструктор
     *
     * @param giveCount  количество выданных единиц купюры
     * @param leaveCount количество оставшихся единиц купюры
     * @param rejectCount количество отклоненных
     */
    public BoxDispense(int giveCount, int leaveCount, int rejectCount) {
        this.giveCount = giveCount;
        this.leaveCount = leaveCount;
        this.rejectCount = rejectCount;
    }

    /**
     * Количество выданных единиц купюры
     */
    public int getGiveCount() {
        return giveCount;
    }

    /**
     * Количество оставшихся единиц купюры
     */
    public int getLeaveCount() {
        return leaveCount;
    }

    /**
     * Количество отклоненных
     */
    public int getRejectCount() {
        return rejectCount;
    }

    /**
     * Количество зажеванных
     */
    public int getJammCount() {
        // Anything counted in leaveCount but neither given nor rejected is taken as jammed: leave
        // 10, give 7, reject 2 gives 1. The result goes negative if give plus reject exceed leave.
        return leaveCount - giveCount - rejectCount;
    }


    @Override
    public String toString() {
        return "BoxDispense{" +
                "giveCount=" + giveCount +
                ", leaveCount=" + leaveCount +
                ", rejectCount=" + rejectCount + 
                ", jammCount=" + getJammCount() +
                '}';
    }
}
