package ru.torteza.hdw.dev.carddisp;

/** Дескриптор возможностей кардридера.
 * Содержит набор флагов и служи для определения функций,
 * которые приходят поддерживается кардридером или нет.
 *
 */
public class CvdDescriptor {
    /** Наличие задерживатель карт */
    public final static int FEATURE_REJECT_BOX = 0x1;
    /** Набор доступных функций */
    private final int features;

    /** Конструтор
     *
     * @param features Набор функций
     */
    public CvdDescriptor(int features) {
        this.features = features;
    }

    /** Проверка поддержки функции кардридером
     *
     * @param feature Нужная функция
     * @return Признак поддежки кардридером
     */
    public boolean isFeatureSupport(int feature) {
        // This is true if any bit of feature is set in features. For example, features 3 and
        // FEATURE_REJECT_BOX 1 give 1, so it is true.
        return (features & feature) > 0;
    }

    @Override
    public String toString() {
        return "CvdDescriptor{" + "features=" + features + '}';
    }
}
