package ru.torteza.payout.alg;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.set.DenominationSet;

/**
 * Расчет выдачи симплекс-методом с доведением решения до целочисленного.
 *
 */
public class SimplexMethod extends BasePayoutCalculator {

    /**
     * Габариты двумерной матрицы, значения строк.
     */
    private int rows;

    /**
     * Габариты двумерной матрицы, значения столбцов.
     */
    private int count;
    private double[][] matrix;

    @Override
    public DenominationSet calculate(Map<Denomination, Integer> presence, Restriction restriction, int sum, int mode) {


        init(presence, restriction, sum);
        Boolean finishedGauss = isOptimal();
        while (!finishedGauss) {
            iteration();
            finishedGauss = isOptimal();
            // An unbounded problem returns null here instead of an empty set.
            if (finishedGauss == null) {
                return null;
            }
        }
        if (!isInteger()) {
            algoritmLittla(0);
        }

        return getResult(presence);
    }


    /**
     * Инициализация базовых полей.
     *
     * @param presence    - хранилище купюр
     * @param restriction - ограничения
     * @param sum         - требуемая сумма
     */
    private void init(Map<Denomination, Integer> presence, Restriction restriction, int sum) {
        count = presence.size();
        // The 200 rows bound how many cut rows algoritmLittla can add. Column 0 holds labels,
        // 1..count the nominals, count+1 the right side and count+2 ratio scratch.
        matrix = new double[200][count + 4];
        rows = count + 4;
        for (int i = 0; i < count + 1; i++)
            matrix[0][i] = i;
        // Column labels stay the column numbers, so denominations that share a nominal keep
        // apart.
        int k = 1;
        for (Denomination den : presence.keySet())
            matrix[1][k++] = den.getNominal();
        // Row 1 is the sum constraint with nominals as coefficients, rows 2..count+1 cap each
        // nominal at its stock and row count+2 caps the number of notes at the restriction's
        // maximum. With 100 and 500 and sum 1200, row 1 is 100, 500 | 1200.
        matrix[1][k] = sum;
        k = 2;
        for (Map.Entry<Denomination, Integer> entry : presence.entrySet()) {
            matrix[k][k - 1] = 1;
            matrix[k][count + 1] = entry.getValue();
            k++;
        }
        for (k = 1; k < count + 1; k++)
            matrix[count + 2][k] = 1;
        matrix[count + 2][count + 1] = restriction != null ? restriction.getMaxCount() : Integer.MAX_VALUE;
        // The objective row is always last (rows - 1) and holds negated nominals, so pivoting
        // maximises the amount paid.
        matrix[count + 3] = getFunction();
    }

    /**
     * Вычисление завершения.
     *
     * @return true - решение оптимально, false - нужна еще итерация, null - решение не ограничено.
     */
    private Boolean isOptimal() {

        boolean fg = false;
        // Any negative objective coefficient means the table is not optimal. If such a column has
        // no positive entry in rows 1..count+2, the result is null.
        for (int i = 1; i < count + 1; i++)
            if (matrix[rows - 1][i] < 0) {
                fg = true;
                for (int j = 1; j < rows - 1; j++)
                    if (matrix[j][i] > 0)
                        return false;
            }

        return (fg) ? null : true;
    }

    /**
     * Работа итерации по расчёту (метод Гаусса + ведущие значения).
     */
    private void iteration() {
        int col = getPermissiveColumn();
        int row = getPermissiveRownum(col);
        methodJordanGauss(row, col);
    }

    /**
     * Вычисление ведущих значений для столбцов.
     *
     * @return col - в результате вычисления.
     */
    private int getPermissiveColumn() {
        double min = 0;
        int col = 0;
        for (int i = 1; i < count + 1; i++)
            if (matrix[rows - 1][i] < min) {
                min = matrix[rows - 1][i];
                col = i;
            }
        return col;
    }

    /**
     * Вычисление ведущих значений для строк.
     *
     * @param col - в результате вычисления для столбцов.
     * @return row - в результате вычисления.
     */
    private int getPermissiveRownum(int col) {
        int row = 0;
        for (int i = 1; i < rows - 1; i++) {
            // In the ratio test, the right side is divided by each positive column entry and
            // stored in the scratch column. The smallest non-negative ratio wins, and rows without
            // a positive entry are skipped.
            if (matrix[i][col] > 0) {
                matrix[i][count + 2] = matrix[i][count + 1] / matrix[i][col];
            } else {
                matrix[i][count + 2] = -1;
            }
        }
        double min = Integer.MAX_VALUE;
        for (int i = 1; i < rows - 1; i++) {
            if ((matrix[i][count + 2] >= 0) && (matrix[i][count + 2] < min)) {
                min = matrix[i][count + 2];
                row = i;
            }
        }
        return row;
    }

    /**
     * Построение строки целевой функции.
     *
     * @return double массив коэффициентов целевой функции.
     */
    private double[] getFunction() {
        double[] func = new double[count + 3];
        for (int i = 2; i < count + 2; i++)
            func[i - 1] = -1 * matrix[1][i - 1];
        return func;
    }

    /**
     * Вычисление на целочисленность.
     *
     * @return true/false - если условие выполнено.
     */
    private boolean isInteger() {
        for (int i = 1; i < rows - 1; i++) {
            if (BigDecimal.valueOf(matrix[i][count + 1] % 1).setScale(12, RoundingMode.HALF_UP).doubleValue() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Шаг метода Жордана-Гаусса относительно разрешающего элемента.
     *
     * @param row значение строки.
     * @param col значение столбца.
     */
    private void methodJordanGauss(int row, int col) {
        // Swapping the row and column labels tracks which nominal is basic in which row.
        double elem = matrix[0][col];
        matrix[0][col] = matrix[row][0];
        matrix[row][0] = elem;
        elem = matrix[row][col];
        int i, j;
        // By the rectangle rule, cell 10 with column entry 6, row entry 2 and pivot 4 becomes 10 -
        // 6*2/4 = 7.
        for (i = 1; i < rows; i++)
            for (j = 1; j < count + 2; j++)
                if (i != row && j != col)
                    matrix[i][j] = matrix[i][j] - matrix[i][col] * matrix[row][j] / elem;
        for (i = 1; i < count + 3; i++)
            matrix[row][i] /= elem;
        for (i = 1; i < rows; i++)
            matrix[i][col] /= -1 * elem;
        matrix[row][col] = 1 / elem;
        // Rounding to 12 decimals keeps float drift from breaking the integrality checks.
        for (i = 1; i < rows; i++)
            for (j = 1; j < count + 2; j++)
                matrix[i][j] = BigDecimal.valueOf(matrix[i][j]).setScale(12, RoundingMode.HALF_UP).doubleValue();

    }

    /**
     * Возвращение результата вычисления.
     *
     * @param presence - наличие купюр.
     * @return out - результат готовый для выдачи.
     */
    private DenominationSet getResult(Map<Denomination, Integer> presence) {
        DenominationSet out = new DenominationSet();
        int k = 0;
        for (Map.Entry<Denomination, Integer> entry : presence.entrySet()) {
            k++;
            for (int i = 1; i < rows; i++)
                if (Math.abs(matrix[i][0] - k) < 1e-7 && matrix[i][count + 1] != 0) {
                    out.add(entry.getKey(),
                            BigDecimal.valueOf(matrix[i][count + 1] / 1).setScale(2, RoundingMode.HALF_UP).intValue());
                }
        }

        return out;

    }


    /**
     * Доведение решения до целочисленного добавлением отсекающих ограничений.
     *
     * @param row - значение строки.
     */
    private void algoritmLittla(int row) {
        if (row != 0) {
            double min = matrix[row][1];
            int indexcol = 1;
            for (int i = 2; i < count + 1; i++)
                if (matrix[row][i] < min) {
                    min = matrix[row][i];
                    indexcol = i;
                }
            methodJordanGauss(row, indexcol);
        }
        double[] addRow = new double[count + 3];
        int i, edge, j;
        // Finds the first basic row with a fractional right side. Row 0 always has right side 0,
        // so it is skipped.
        for (i = 0; i < rows; i++)
            if (BigDecimal.valueOf(matrix[i][count + 1] % 1).setScale(12, RoundingMode.HALF_UP).doubleValue() == 0
                    || matrix[i][0] == 0)
                continue;
            else
                break;
        if (i == rows)
            return;
        // The cast truncates, so 2.4 gives edge 2 and a cut right side of -0.4. A value below 1
        // takes the else branch instead.
        edge = (int) matrix[i][count + 1];
        if (edge != 0) {
            // The objective row moves down one slot so it stays last. After the increment, the cut
            // row sits at rows - 2.
            matrix[rows] = matrix[rows - 1];
            matrix[rows - 1] = matrix[rows - 2];
            for (j = 1; j < count + 1; j++)
                addRow[j] = -1 * matrix[i][j];
            addRow[count + 1] = edge - matrix[i][count + 1];
            matrix[rows - 1] = addRow;
            rows++;
            algoritmLittla(rows - 2);
        } else {
            // When the integer part is 0, the row itself is negated and becomes the next pivot
            // row.
            for (j = 1; j < count + 2; j++)
                matrix[i][j] = -1 * matrix[i][j];
            algoritmLittla(i);
        }
    }
}
