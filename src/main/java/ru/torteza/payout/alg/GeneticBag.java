package ru.torteza.payout.alg;

import java.util.Map;
import java.util.Random;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.set.DenominationSet;

/**
 * Алгоритм, основанный на решении задачи о рюкзаке генетическим методом.
 */
public class GeneticBag extends BasePayoutCalculator {
    /*всякое для работы алгоритма*/
    private String[] population;//сначала исходная популяция, в конце - потомство
    private int[] count;//количество купюр при инициализации
    private double pm;//probabilitymutation -шанс мутации
    private int sizePopulation;//количество исходных организмов (которые будут мутировать и размножаться)
    private int countReproduction;//количество пар (которые будут размножаться)
    private int countGeneration;//количество поколений
    private double pv;//probabilityvictory - вероятность победы сильнейшего пр столкновении двух оганизмов
    private double pvm;//probabilityvictory - вероятность победы мутанта
    private Restriction restriction;////ограничение на количество
    private int[] size;///размер ДНК
    private String best;//лучший найденный организм
    private int reqгestSum;//требуемая сумма
    private int[] nominal;//номиналы


    /**
     * {@inheritDoc}
     */

    @Override
    public DenominationSet calculate(Map<Denomination, Integer> presence, Restriction restriction, int sum, int mode) {
        this.restriction = restriction;
        reqгestSum = sum;

        // An organism is a binary string of fixed-width fields, one per presence entry in map
        // iteration order. Each field encodes a note count.
        generation(presence);

        for (int i = 0; i < countGeneration; i++) {
            reproduction();//размножение
            mutation();//мутация
            naturalSelection();//естественный отбор
            selectBest();//отбор лучшего
        }
        return getResult(presence);
    }

    //1.генерация исходной популяции (рандом)
    private void generation(Map<Denomination, Integer> presence) {
        pm = 0.02;//по-умолчанию
        pvm = 0.99;//по-умолчанию вероятность победы мутанта
        pv = 0.98;//по-умолчанию
        size = new int[presence.size()];
        nominal = new int[presence.size()];
        count = new int[presence.size()];
        sizePopulation = 70;//по-умолчанию
        countGeneration = 200;//по-умолчанию
        countReproduction = 20;//по-умолчанию
        // Slots 0..69 hold the population, and slots 70..109 hold the two children of each of the
        // 20 pairs.
        population = new String[sizePopulation + countReproduction * 2];
        int k = 0;
        for (Map.Entry<Denomination, Integer> entry : presence.entrySet()) {
            nominal[k] = entry.getKey().getNominal();
            // Field width is the bit length of sum/nominal. Sum 1000 and nominal 100 give 10,
            // which is "1010", 4 bits. A nominal above sum gives 1 bit.
            size[k] = Integer.toBinaryString(reqгestSum / entry.getKey().getNominal()).length();
            count[k] = entry.getValue();
            k++;
        }
        Random generator = new Random();
        for (int i = 0; i < sizePopulation; i++) {
            StringBuilder organism = new StringBuilder();
            for (int j = 0; j < count.length; j++) {
                StringBuilder temp = new StringBuilder();
                // The initial count is random in 0..size[j] and is left-padded with zeros to the
                // field width.
                temp.append(Integer.toBinaryString(generator.nextInt(size[j] + 1)));
                while (temp.length() < size[j]) {
                    temp.insert(0, "0");
                }
                organism.append(temp);
            }
            population[i] = organism.toString();
        }

        best = population[generator.nextInt(sizePopulation)];

    }

    //2.размножение организмов (одноточечное скрещивание)
    private void reproduction() {
        int countParents = sizePopulation;//границя популяции для рандомного отбора родителей
        // Chosen parents are swapped past countParents, so each pair is drawn from unused parents.
        // This needs sizePopulation >= 2*countReproduction (70 >= 40).
        for (int i = 0; i < countReproduction; i++) {
            Random generator = new Random();
            int father = generator.nextInt(countParents);//номер отца
            int mother = generator.nextInt(countParents - 1);//номер матери
            if (mother >= father)
                mother++;

            // This is single-point crossover. All organisms share one layout, so both children
            // keep the same length.
            int pointGen = generator.nextInt(population[father].length());//точка гена

            String child = population[father].substring(0, pointGen);//дети
            child += population[mother].substring(pointGen, population[mother].length());
            population[sizePopulation + i * 2] = child;//положить детей в конец
            child = population[mother].substring(0, pointGen);
            child += population[father].substring(pointGen, population[father].length());
            population[sizePopulation + i * 2 + 1] = child;

            String swap = population[father];//убрать родителей в конец
            population[father] = population[countParents - 1];
            population[countParents - 1] = swap;
            if (mother == countParents - 1)
                mother = father;
            swap = population[mother];
            population[mother] = population[countParents - 2];
            population[countParents - 2] = swap;
            countParents -= 2;
        }

    }

    //3.мутация
    private void mutation() {
        Random generator = new Random();
        for (int i = 0; i < sizePopulation + countReproduction * 2; i++) {
            // nextInt(100)/100.0 ranges over 0.00..0.99 in steps of 0.01, so pm 0.02 gives a 2%
            // chance.
            if ((generator.nextInt(100) / 100.0) < pm) {
                // Mutation inverts every bit of the organism at once.
                String mutant = invers(population[i]);//мутант
                if (fitness(mutant) < fitness(population[i])) {//оценить ценность мутанта
                    if ((generator.nextInt(100) / 100.0) >= pvm)
                        population[i] = mutant;
                    //худший мутант принимается лишь изредка
                } else {
                    if ((generator.nextInt(100) / 100.0) < pvm)//не худший мутант принимается с вероятностью pvm
                        population[i] = mutant;
                }
            }
        }
    }

    //Инверсия всех битов в двоичном представлении: из 1 в 0 и из 0 в 1
    private String invers(String victim) {
        return victim.replace('1', 'x').replace('0', '1').replace('x', '0');
    }

    //4.оценка качества (возвр число)
    private double fitness(String victim) {
        // null marks an organism killed in selection. Null, overdrawing and overpaying organisms
        // all score -10000000.
        if (victim == null) {
            return -10000000;
        }
        double sum = 0;
        int curr = 0;//курсор
        int outSum = 0;//сумма выданная
        int[] newCount = new int[count.length];
        int totalCount = 0;
        //перевод в десятеричный вид
        for (int i = 0; i < count.length; i++) {
            newCount[i] = getIntFromBinStr(victim.substring(curr,
                    size[i] + curr));
            outSum += nominal[i] * newCount[i];//сумма выданная
            // A negative remainder means more notes than the cassette holds.
            newCount[i] = count[i] - newCount[i];//остаток на кассетах ---САМОЕ ВАЖНОЕ В МОДЕЛИ
            // Если <0 ЭТО дно
            totalCount += count[i] - newCount[i];
            if (newCount[i] < 0)
                return -10000000;

            curr += size[i];//смещение курсора
            sum += count[i];///среднее количество 1/2
        }
        outSum = reqгestSum - outSum;//сколько осталось выдать
        if (outSum < 0)
            return -10000000;
        double ratingSum;
        // An exact sum scores 1000000. Otherwise the score is 100000 divided by the shortfall, so
        // being 500 short gives 200.
        if (outSum == 0)
            ratingSum = 1000000;
        else
            ratingSum = 100000 / (double) outSum;
        sum /= (double) newCount.length;//среднее количество 2/2
        double rating = 1;//переменная рассчета оценки
        for (int i = 0; i < newCount.length; i++) {
            double sq = sum / Math.max(newCount[i], 1);
            rating *= sq * sq * sq;
        }
        rating = 1 - rating;// оценка равномерности остатка на кассетах(третья степень разница от единицы)

        if (this.restriction.getMaxCount() < totalCount || sum > reqгestSum) {
            return -10000000;
        }
        // интервал от 1000000 до 2000000
        // The product is at least 1, so the uniformity part is kept at 0 or above; else a valid
        // organism would score below the -10000000 of an overpaying one.
        return Math.max(0, 1 - Math.abs(1 - rating)) * 1000000 + ratingSum;
    }

    /**
     * Reads the most significant bit first, and char - 48 maps '0'/'1' to 0/1: "1010" gives 10.
     */
    private int getIntFromBinStr(String string) {
        int x = 0;
        for (int i = 0; i < string.length(); i++) {
            x += (string.charAt(i) - 48) * Math.pow(2, string.length() - 1 - i);
        }
        return x;
    }

    //5.отбор
    private void naturalSelection() {
        //Действует метод турнира
        int n = sizePopulation + countReproduction * 2;//границя популяции
        // In the tournament, each of the 40 bouts moves two random rivals to the tail at n and n+1
        // and kills one, so 110 organisms shrink back to 70.
        Random generator = new Random();
        for (int i = 0; i < countReproduction * 2; i++) {
            //поединок 1
            int rival1 = generator.nextInt(n);
            n--;
            String swap = population[rival1];
            population[rival1] = population[n];
            population[n] = swap;
            int rival2 = generator.nextInt(n);
            n--;
            swap = population[rival2];
            population[rival2] = population[n];
            population[n] = swap;
            // The fitter rival survives with probability pv (0.98).
            if (fitness(population[n]) < fitness(population[n + 1])) {
                //определение проигравшего
                if ((generator.nextInt(100) / 100.0) < pv)
                    population[n] = null;
                else
                    population[n + 1] = null;

            } else {
                if ((generator.nextInt(100) / 100.0) < pv)
                    population[n + 1] = null;
                else
                    population[n] = null;
            }

        }
        // Survivors are compacted into 0..69. The tail keeps stale entries that the next
        // reproduction overwrites.
        cleanNullOrganism();
    }


    //очищать массив от мертвых
    private void cleanNullOrganism() {
        int k = 0;
        for (int i = 0; i < sizePopulation + countReproduction * 2; i++) {
            if (population[i] != null) {
                population[k] = population[i];
                k++;
            }
        }
    }

    //отобрать + при изменении проверить
    private void selectBest() {
        // Only the first sizePopulation slots are scanned, since they hold the survivors. best is
        // replaced only by a strictly fitter organism, so it carries over between generations.
        double max = fitness(best);

        for (int i = 0; i < sizePopulation; i++) {
            double temp = fitness(population[i]);
            if (max < temp) {
                max = temp;
                best = population[i];
            }
        }
    }

    private DenominationSet getResult(Map<Denomination, Integer> presence) {
        DenominationSet out = new DenominationSet();
        int curr = 0;//курсор
        for (int i = 0; i < nominal.length; i++) {
            int countNom = getIntFromBinStr(best.substring(curr,
                    size[i] + curr));
            curr += size[i];
            int k = 0;
            for (Map.Entry<Denomination, Integer> entry : presence.entrySet()) {
                // Only the presence entry at this field's position receives the decoded count,
                // and zero counts are left out.
                if (k++ == i && countNom != 0) {
                    out.add(entry.getKey(), countNom);
                }
            }
        }
        return out;
    }
}
