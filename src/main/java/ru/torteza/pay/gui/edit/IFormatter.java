package ru.torteza.pay.gui.edit;

public interface IFormatter {

    /**
     * Формирует текст, который будет отображаться вместе с маской
     */
    String format();

    /**
     * Возвращает позицию курсора, после которой будет отформатирован текст
     */
    int getCursorPosition();

    /**
     * Предполагаемая позиция курсора после которой будет отображаться представительный символ.
     *
     * @param selStart позиция курсора, установленная при помощи touch события на экран
     * @return текущая заданная позиция курсора
     */
    int getSelection(int selStart);

    /**
     * Метод обновления только простого текста, без учета отображаемых символов,
     * но учитывая курсор.
     * Вызывается перед {@code ru.torteza.pay.gui.edit.IFormatter#format}
     *
     * @param s      текущая строка, на которой происходят манипулции и внесение изменений.
     * @param start  позиция начала
     * @param before количество удаленных или заменяеммых символов
     * @param count  количество символов строки, начиная с позиции {@code start},
     *               которые будут заменены на другой текст
     */
    void updatePlainText(CharSequence s, int start, int before, int count);

    /**
     * Устанавливает текст
     *
     * @param savedRemovedText текстовые данные
     * @param plainEndPosition позиция отображаемого курсора
     */
    void setPlainText(String savedRemovedText, int plainEndPosition);

    /**
     * Возвращает текст, введенный пользователем посимвольно.
     */
    String getPlainText();

    /**
     * Возвращает результат, с примененной к тексту маской
     */
    String getResult();

    /**
     * Используется для определения возможности добавления или удаления символов
     *
     * @param dstart позиция начала
     * @param dend   конечная позиция
     */
    int getRemainingLength(int dstart, int dend);

    /**
     * Возвращает позицию курсора, который является заданной позицией по установке курсора после ввода нового текста
     * или приклеплении существующего.
     *
     * @return текущая позиция курсора.
     */
    int getPlainEndPosition();

    /**
     * Содержит параметры конструктора masked editText
     */
    class MaskedEditTextParams {

        /**
         * Максимальная длинна поля, при строке содержащей маску
         * При условии отсутствия строки содежащей маску, будет использоваться для построения
         */
        private int maxPlainLength;

        /**
         * Префикс, используется для указания текста, который должен являться началом маски
         */
        private String prefix;

        /**
         * Суффикс, используется для указания текста, который должен являться концом маски
         */
        private String suffix;

        /**
         * Символ, которым обозначаются места символов в маске. Используется если на основе длины создается маска
         */
        private char representationChar;

        /**
         * Флаг, который определяет будет ли вводимый текст отображаться поверх префикса, суффикса и строки-маски
         */
        private boolean isRepresentationCharsVisible;

        /**
         * Используется при построении поля без заданйо строки маски
         *
         * @param maxPlainLength           максимальное число вводимых символов
         * @param isRepresentationVissible флаг, определяющий видимость маски
         */
        public MaskedEditTextParams(int maxPlainLength, boolean isRepresentationVissible) {
            // A representation char of 0 means the mask keeps the '*' slot char. MaskFormatter
            // replaces slot chars only when this value is non-zero.
            this(maxPlainLength, null, null, isRepresentationVissible, (char) 0);
        }

        /**
         * Используется при построении поля без заданйо строки маски
         *
         * @param maxPlainLength           максимальное число вводимых символов
         * @param prefix                   Префикс, используется для указания текста, который должен являться началом маски
         * @param isRepresentationVissible флаг, определяющий видимость маски
         */
        public MaskedEditTextParams(int maxPlainLength, String prefix, boolean isRepresentationVissible) {
            // No suffix is set here. MaskFormatter turns the null suffix into "".
            this(maxPlainLength, prefix, null, isRepresentationVissible, (char) 0);
        }

        /**
         * With no mask string, maxPlainLength is the whole field length, including prefix and
         * suffix. For example, 12 with prefix "+7" and no suffix leaves 10 input chars.
         * MaskFormatter throws if prefix plus suffix is not shorter than this value.
         */
        public MaskedEditTextParams(int maxPlainLength, String prefix, String suffix,
                                    boolean isRepresentationsCharsVisible, char representationChar) {
            this.maxPlainLength = maxPlainLength;
            this.prefix = prefix;
            this.suffix = suffix;
            this.representationChar = representationChar;
            this.isRepresentationCharsVisible = isRepresentationsCharsVisible;
        }

        public char getRepresentationChar() {
            return representationChar;
        }

        public void setRepresentationChar(char representationChar) {
            this.representationChar = representationChar;
        }

        public boolean isRepresentationCharsVisible() {
            return isRepresentationCharsVisible;
        }

        public void setRepresentationCharsVisible(boolean representationCharsVisible) {
            isRepresentationCharsVisible = representationCharsVisible;
        }

        public int getMaxPlainLength() {
            return maxPlainLength;
        }

        public void setMaxPlainLength(int maxPlainLength) {
            this.maxPlainLength = maxPlainLength;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }
    }
}
