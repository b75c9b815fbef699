package ru.torteza.pay.gui.edit;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the displayed text from a mask whose '*' chars are input slots. Typed chars fill the
 * slots in order, and everything else in the mask is literal text. Only the typed chars are kept
 * in plainTextBuilder.
 */
public class MaskFormatter implements IFormatter {

    /**
     * Текст, вставленный при предыдущем вызове {@code updatePlainText}
     */
    private String lastPlainTextBuilder;

    /**
     * Текст, введенный пользователем, без символов маски
     */
    protected StringBuilder plainTextBuilder;

    /**
     * Символ, обозначающий отображаемый символ введенного пользователем текста
     */
    protected char representationChar;

    /**
     * Флаг, который определяет будет ли вводимый текст отображаться поверх префикса, суффикса и строки-маски
     */
    protected boolean isRepresentationCharsVisible;

    /**
     * Позиция курсора в тексте без символов маски
     * Используется в {@code getPlainEndPosition()}
     */
    protected int plainEndPosition;

    /**
     * Позиция курсора с учетом символов маски
     * Используется в {@code getCursorPosition()}
     */
    protected int carretPosition;

    /**
     * Начало вставки при предыдущем вызове {@code updatePlainText}
     */
    private int lastStartPlainText;

    /**
     * Значение count при предыдущем вызове {@code updatePlainText}
     */
    private int lastCount;

    /**
     * Значение before при предыдущем вызове {@code updatePlainText}
     */
    private int lastBefore;

    /**
     * Текущая маска
     */
    protected String mask;

    /**
     * Часть маски до первого символа ввода
     */
    protected String prefix;

    /**
     * Суффикс, используется для указания текста, который должен являться концом маски
     */
    protected String suffix;

    /**
     * Префикс из параметров, который должен являться началом маски
     */
    protected String plainPrefix;

    /**
     * максимальное число вводимых символов
     */
    protected int maxPlainTextLength;

    /**
     * Массив, содержащий позиции вставки в сформированном тексте для {@code plainTextBuilder}
     */
    protected List<Integer> representationCharsPositions;

    /**
     * Заданная маска по умолчанию
     */
    protected String defaultMask;

    /**
     * Конечная координата строки с префиксом и текстом, не учитывая суффикс.
     * Используется для размещения курсора
     */
    protected int formattedEnd;

    private int initPlainTextLength;

    private char initRepresentationChar;

    public MaskFormatter(MaskedEditTextParams params, String defaultMask) {
        lastPlainTextBuilder = "";
        lastCount = 0;
        lastBefore = 0;
        // Slots are always found by '*'. The configured display char is applied only at the end of
        // setUpMask, after slot positions are collected.
        representationChar = '*';
        plainTextBuilder = new StringBuilder("");
        this.plainPrefix = params.getPrefix() != null ? params.getPrefix() : "";
        this.suffix = params.getSuffix() != null ? params.getSuffix() : "";
        this.isRepresentationCharsVisible = params.isRepresentationCharsVisible();
        this.plainEndPosition = 0;
        this.initPlainTextLength = params.getMaxPlainLength();
        this.initRepresentationChar = params.getRepresentationChar();
        this.defaultMask = defaultMask;
        // setUpMask sets prefix, so it must run before formattedEnd is derived from prefix.
        setUpMask(defaultMask);
        formattedEnd = prefix.length();
        updateCursorPosition();
    }

    /**
     * Заполнение маски и ее параметров согласно переданным параметрам
     */
    protected void setUpMask(String mask) {
        // Reset so that when a mask string is given, updateRepresentationPositions takes the limit
        // from the slot count.
        maxPlainTextLength = 0;
        StringBuilder maskBuilder = new StringBuilder();
        if (mask != null) {
            maskBuilder.append(mask);
        } else {
            // With no mask, the mask is initPlainTextLength slots. Prefix and suffix then consume
            // some of them. For example, length 12 with prefix "+7" gives "+7**********" and 10
            // input chars.
            for (int i = 0; i < initPlainTextLength; i++) {
                maskBuilder.append(representationChar);
            }
            maxPlainTextLength = initPlainTextLength;
            if (plainPrefix != null) {
                maxPlainTextLength -= plainPrefix.length();
            }
            if (suffix != null) {
                maxPlainTextLength -= suffix.length();
            }
            if (maxPlainTextLength <= 0) {
                throw new IllegalArgumentException("MaxPlainLength must be greater than prefix and suffix length sizes sum");
            }
        }

        addPrefixAndSuffixToMask(maskBuilder);
        this.mask = maskBuilder.toString();
        // Literal text before the first slot. For example, "(***) ***" gives "(". If there is no
        // slot, or the first char is a slot, the prefix is "".
        int end = maskBuilder.indexOf(String.valueOf(representationChar));
        prefix = end > 0 ? maskBuilder.substring(0, end) : "";

        updateRepresentationPositions();

        // Input that no longer fits the new mask, as when a shorter mask is chosen, is cut from
        // the end.
        if (plainTextBuilder.length() > maxPlainTextLength) {
            plainTextBuilder.delete(maxPlainTextLength, plainTextBuilder.length());
        }
        // Done after the slot positions are stored, so those positions stay valid even though the
        // display char is no longer '*'.
        if (initRepresentationChar != 0) {
            this.mask = this.mask.replace(representationChar, initRepresentationChar);
        }
    }

    /**
     * Добавление префикса и суффикса в строку маски
     *
     * @param maskBuilder {@code StringBuilder} представляющий маску
     */
    private void addPrefixAndSuffixToMask(StringBuilder maskBuilder) {
        // Prefix chars fill the first slots from the left, and suffix chars fill the last slots
        // from the right. For example, "******" with prefix "+7" and suffix "#" becomes "+7***#".
        for (int i = 0, prefIndex = 0; i < maskBuilder.length() && prefIndex < plainPrefix.length(); i++) {
            if (maskBuilder.charAt(i) == representationChar) {
                maskBuilder.replace(i, i + 1, plainPrefix.subSequence(prefIndex, prefIndex + 1).toString());
                prefIndex++;
            }
        }
        for (int i = maskBuilder.length() - 1, suffIndex = suffix.length() - 1; i >= 0 && suffIndex >= 0; i--) {
            if (maskBuilder.charAt(i) == representationChar) {
                maskBuilder.replace(i, i + 1, suffix.subSequence(suffIndex, suffIndex + 1).toString());
                suffIndex--;
            }
        }
    }

    /**
     * Обновление позиции PlainText
     *
     * @param formatedStart позиция начала
     */
    private int getPlainStart(int formatedStart) {
        int j = 0;
        // Number of slots before a formatted position, which is the plain index at that position.
        // A position at or past the mask end yields 0.
        if (formatedStart < mask.length()) {
            for (int i = 0; i < formatedStart; i++) {
                if (representationCharsPositions.contains(i)) {
                    j++;
                }
            }
        }
        return j;
    }

    /**
     * Number of slots in the half-open range [start, end).
     */
    private int getReplaceSymbolsCount(int start, int end) {
        int j = 0;
        for (int i = start; i < end; i++) {
            if (representationCharsPositions.contains(i)) {
                j++;
            }
        }
        return j;
    }

    /**
     * Сбор всех позиций, где идентифицирован специальный символ маски
     */
    private void updateRepresentationPositions() {
        representationCharsPositions = new ArrayList<>();
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == representationChar) {
                representationCharsPositions.add(i);
            }
        }
        if (maxPlainTextLength <= 0) {
            maxPlainTextLength = representationCharsPositions.size();
        }
    }

    /**
     * Возвращает длину отформатированной строки, вмещающей заданное число введенных символов
     *
     * @param plainLength Длина строки
     */
    protected int getFormattedTextLength(int plainLength) {
        // Length of the display that ends just after the slot holding the plainLength-th char. For
        // mask "(***) ***" with 4 chars, this is 7, showing "(123) 4". It is never shorter than
        // the prefix, so 0 chars gives 1.
        int index = 0;
        for (int i = 0, j = 0; i < mask.length() && j < plainLength; i++) {
            if (representationCharsPositions.contains(i)) {
                j++;
            }
            index++;
        }
        if (index < prefix.length()) {
            index = prefix.length();
        }
        return index;
    }

    /**
     * Определяет позицию курсора, куда встает курсор при вводе
     */
    protected void updateCursorPosition() {
        // Same walk as getFormattedTextLength, but driven by plainEndPosition. The caret never
        // lands inside the prefix.
        int i = 0, j = 0;
        for (; i < mask.length() && j < plainEndPosition; i++) {
            if (representationCharsPositions.contains(i)) {
                j++;
            }
        }
        if (i <= prefix.length()) {
            i = prefix.length();
        }
        carretPosition = i;
    }

    /**
     * Формирует текст, который будет отображаться вместе с маской
     */
    @Override
    public String format() {
        int size;
        formattedEnd = getFormattedTextLength(plainTextBuilder.length());
        // If slots are hidden and the input is not full, only the text up to the last typed char
        // is shown. Otherwise the whole mask is shown, with empty slots visible.
        if (!isRepresentationCharsVisible && plainTextBuilder.length() != maxPlainTextLength) {
            size = formattedEnd;
        } else size = mask.length();
        String subMask = mask.substring(0, size);
        char[] text = subMask.toCharArray().clone();

        for (int i = 0, j = 0; i < text.length; i++) {
            // Once the input runs out, the remaining slots keep their mask char.
            if (representationCharsPositions.contains(i) && j < plainTextBuilder.length()) {
                text[i] = plainTextBuilder.charAt(j);
                j++;
            }
        }
        updateCursorPosition();
        return String.valueOf(text);
    }

    @Override
    public int getSelection(int selStart) {
        // A tap past the typed text snaps back to formattedEnd, and a tap inside the prefix moves
        // to its end. -1 tells the view to leave the selection as it is.
        return selStart > formattedEnd ? formattedEnd : prefix != null && selStart < prefix.length() ? prefix.length() : -1;
    }

    @Override
    public String getPlainText() {
        return plainTextBuilder.toString();
    }

    @Override
    public void setPlainText(String savedPlainText, int plainEndPosition) {
        plainTextBuilder.replace(0, plainTextBuilder.length(), savedPlainText);
        this.plainEndPosition = plainEndPosition;
        updateCursorPosition();
    }

    @Override
    public int getCursorPosition() {

        return carretPosition;
    }

    @Override
    public String getResult() {
        StringBuilder resultBuilder = new StringBuilder();

        // The result is prefix + typed chars + suffix, without the mask literals. For example,
        // "+7" and "9001234567" give "+79001234567".
        if (plainPrefix != null) resultBuilder.append(plainPrefix);
        resultBuilder.append(plainTextBuilder.toString());
        if (suffix != null) resultBuilder.append(suffix);

        return resultBuilder.toString();
    }

    @Override
    public int getRemainingLength(int dstart, int dend) {
        // Free plain chars after replacing the formatted range [dstart, dend). For example, with
        // max 10 and 8 typed, a range covering 2 slots leaves 10 - 6 = 4.
        return maxPlainTextLength - (plainTextBuilder.length() - getReplaceSymbolsCount(dstart, dend));
    }

    @Override
    public void updatePlainText(CharSequence s, int start, int before, int count) {
        /* текст для helper который должен встать в позицию plainTextBuilder */
        String text = removeMask(s.subSequence(start, start + count));
        /* позиция plainTextBuilder в которую helper должен вставить свой plainText */
        int startPlainText;
        /* позиция plainTextBuilder из которой нужно удалить plainText */
        int plainBefore;
        /* позиция plainTextBuilder, для определения position при окончании метода */
        int startIndex = getPlainStart(start);

        switch (count) {
            case 0: {
                // Deleting one literal char, such as ")", removes the typed char before it
                // instead. Otherwise the literal would come back on the next format and the
                // deletion would do nothing.
                if (before == 1 && !representationCharsPositions.contains(start) && startIndex > 0) {
                    plainBefore = 1;
                    startIndex--;
                } else
                    plainBefore = getReplaceSymbolsCount(start, start + before);
            }
            break;
            default:
            /* кол-во символов которые нужно заменить в plainTextBuilder*/
                plainBefore = getReplaceSymbolsCount(start, start + before);
        }
        /* позиция plainText которая попадает в s в startIndex */
        startPlainText = startNotFormatedText(start);
        /* начало вставки - определение mutliText */
        if (lastPlainTextBuilder.equals(text) && !"".equals(text) && text.length() > 1)
            startPlainText = lastStartPlainText;
        // Stored after the comparison above. A repeated multi-char text is then inserted at the
        // previous plain start instead of the one computed from s.
        lastPlainTextBuilder = text;

        /* проверка кол-ва различных символов: удалить или добавить */
        if (before > 0) { /* замена */
            plainTextBuilder.replace(startPlainText, startPlainText + plainBefore, text);
        } else if (count - lastCount < 0 && count != 1) { /* удаление mutli символов */
            if (startPlainText - count - 1 < 0) {
                plainTextBuilder.replace(0, startPlainText, text);
            } else {
                plainTextBuilder.replace(startPlainText - text.length() - 1, startPlainText, text);
            }
        } else if (count == 1) {
            if (lastCount - count == 1 && checkLiter(s, start, count)) {
                plainTextBuilder.replace(startPlainText - text.length() - 1, startPlainText, text);
            } else if ((text.length() - 1) >= 0)
                plainTextBuilder.replace(startPlainText - (text.length() - 1), startPlainText, text);  /* базовый вариант */
        } else if (start - count - 1 < 0) {
            if (lastBefore > 0) {
                plainTextBuilder.replace(startPlainText, startPlainText, text);
            } else {
                plainTextBuilder.replace(0, startPlainText, text);
            }
        } else {
            if (lastCount == count) {
                plainTextBuilder.replace(startPlainText - text.length(), startPlainText, text);
            } else if (lastCount == 0) {
                plainTextBuilder.replace(startPlainText, startPlainText, text);
            } else if (count > 1) {
                plainTextBuilder.replace(startPlainText - (text.length() - 1), startPlainText, text);
            }
        }
        // The last-call values are kept so the next call can tell pastes, repeated texts and
        // multi-char deletions apart.
        lastBefore = before;
        lastStartPlainText = startPlainText;
        /* местоположение внутреннего курсора */
        plainEndPosition = start + count - (count - 1);
        // After an insert, the cursor goes right after the inserted chars. After a replacement or
        // deletion, it is the plain start moved by the inserted count minus the removed slots.
        if (before == 0) {
            plainEndPosition = startPlainText + count;
        } else {
            startIndex = count != 0 ? startIndex + count - plainBefore : startIndex;
            plainEndPosition = startIndex;
        }
        lastCount = count;
    }

    /**
     * True when the inserted chars equal the chars two positions earlier in s.
     */
    private boolean checkLiter(CharSequence s, int start, int count) {
        return (start - 2) >= 0 && (start + count - 2) >= 0 && s.subSequence(start, start + count).toString()
                .equals(s.subSequence(start - 2, start + count - 2).toString());
    }

    /**
     * Позиция свободного plainText
     */
    private int startNotFormatedText(int startIndex) {
        // Maps a formatted position to a plain index, capped at the current input length. With no
        // mask, prefix or suffix, the position is already plain and is returned unchanged.
        if (defaultMask != null || !"".equals(prefix) || !"".equals(suffix)) {
            int k = 0;
            for (int i = 0; i < startIndex; i++)
                if (representationCharsPositions.contains(i) && k < plainTextBuilder.length())
                    k++;
            startIndex = k;
        }
        return startIndex;
    }

    /**
     * Отрезает все маски со строки
     *
     * @param s строка, в которой нужно отредактировать текст
     */
    private String removeMask(CharSequence s) {
        /* создание из строки StringBuilder */
        StringBuilder sb = new StringBuilder(s.toString());
        /* проход по новой строке */
        for (int i = 0; i < sb.length(); i++) {
            /* проход по исходной maske */
            boolean isRepChar = false;
            // A char is dropped if it equals any mask char from the first slot onwards, including
            // the slot display char. Chars that occur only in the prefix are kept.
            for (int j = 0; j < mask.length(); j++) {
                /* если пришли к позиции, где начинается маска */
                if (representationCharsPositions.contains(j)) isRepChar = true;
                /* символ строки совпадает с символом маски после первого символа ввода */
                if (isRepChar && sb.charAt(i) == mask.charAt(j)) {
                    // The method returns at once after deleting the last char, because
                    // sb.charAt(i) would then be out of range.
                    if (i == sb.length() - 1) {
                        sb.deleteCharAt(i);
                        return sb.toString();
                    }
                    sb.deleteCharAt(i);
                }
            }
        }
        return sb.toString();
    }

    @Override
    public int getPlainEndPosition() {
        return this.plainEndPosition;
    }
}
