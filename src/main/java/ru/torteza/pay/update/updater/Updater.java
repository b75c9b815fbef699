package ru.torteza.pay.update.updater;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.CRC32;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.update.exception.ChangeStoreException;
import ru.torteza.pay.update.exception.CorruptedFileException;
import ru.torteza.pay.update.exception.InvalidStoreException;
import ru.torteza.pay.update.exception.RemoteFileNotFoundException;
import ru.torteza.pay.update.filter.Filter;

/**
 * Класс для обновлений файлов по списку list.xml
 */
public class Updater {

  private UpdateStore us;

  /** Родительская Папка скачиваемых файлов */
  private File updateDir;

  /** Контекст приложения */
  private Context context;

  /** Слушатель на событие процесса обновления */
  private InnerProgressListener listener;

  /** Информация об обновлении */
  private ListInfo listInfo;

  /**
   * Конструктор
   *
   * @param context Контекст приложения
   * @param us Хранилище обновлений
   * @param updateDir Папка для сохранения файлов
   * @param listener Слушатель на событие процесса обновления
   * @throws NullPointerException
   *           <ul>
   *           <li>us = null </li>
   *           <li>updateDir = null </li>
   *           <li>listener = null </li>
   *           </ul>
   */
  public Updater(Context context, UpdateStore us, File updateDir, InnerProgressListener listener) {
    if (us == null) {
      throw new NullPointerException("UpdateStore");
    }
    if (updateDir == null) {
      throw new NullPointerException("UpdateDir");
    }
    if (listener == null) {
      throw new NullPointerException("Progress Listener is null");
    }
    this.us = us;
    this.updateDir = updateDir;
    this.context = context;
    this.listener = listener;
  }

  /**
   * Returns null rather than an empty UpdateSize when nothing needs updating, so callers must
   * check for null. Sizes are summed as int, the same type parsed from list.xml.
   */
  public UpdateSize getUpdateSize(Filter filter) throws IOException, RemoteFileNotFoundException, InvalidStoreException, CorruptedFileException {
    checkEnviroment();

    // isNeedListUpdate also refreshes listInfo when a readable local list exists; otherwise
    // downloadList fetches it. processByList later compares the server's list info against this
    // cached value.
    if (isNeedListUpdate()) {
      Logger.i("Needs to update list.xml");
      downloadList();
    } else {
      Logger.i("Update list.xml is not needed");
    }

    // Must come after the list step: getItemsList parses whatever list.xml is in updateDir at this
    // moment.
    List<UpdateItem> items = getRequireUpdate(getItemsList(), filter);
    Logger.i("Update list: " + items);

    UpdateSize re = null;
    if (!items.isEmpty()) {
      int size = 0;
      List<String> files = new LinkedList<>();
      for (UpdateItem ui : items) {
        size += ui.getSize();
        files.add(ui.getFilename());
      }
      re = new UpdateSize(size, items.size(), files);
    }
    return re;
  }

  /**
   * Процесс обновления файлов по списку имён
   *
   * @param files Имена файлов для обновления
   * @throws InvalidStoreException В методе {@linkplain #checkEnviroment()}
   * @throws CorruptedFileException Файл list.xml испорчен или crc файла не совпал
   */
  public void process(List<String> files) throws CorruptedFileException, IOException, RemoteFileNotFoundException, InvalidStoreException,
      ChangeStoreException {
    // Uses the list.xml already in updateDir and never refreshes it. Requested names that the list
    // does not contain are dropped without notice.
    checkEnviroment();
 
    List<UpdateItem> items = getRequireUpdate(getItemsList(), files);
    processByList(items);
  }

  /**
   * Each item is written to updateDir/filename. Items that resolve outside updateDir, or whose
   * parent directory cannot be created, are logged and skipped without an exception.
   */
  public void processByList(List<UpdateItem> items) throws RemoteFileNotFoundException, InvalidStoreException, ChangeStoreException,
      CorruptedFileException, IOException {

    Logger.i("Start download");

    if (!items.isEmpty()) {
      int size = 0;
      for (int i = 0; i < items.size(); i++) {
        size += items.get(i).getSize();
      }
      Logger.i("Required items: " + items + " (size = " + size + ")");

      for (int i = 0; i < items.size(); i++) {
        UpdateItem ui = items.get(i);

        // Если папка для записи не существует, то создать ее
        File dest = new File(updateDir, ui.getFilename());

        // Canonical paths resolve "..", so a name like "../x" cannot write outside updateDir.
        if (!isInsideUpdateDir(dest)) {
          Logger.e("File " + ui.getFilename() + " is outside of update dir");
          continue;
        }

        File destDir = dest.getParentFile();

        if (!destDir.exists()) {
          if (!destDir.mkdirs()) {
            Logger.e("Directory " + destDir.getName() + " not was created");
            continue;
          }
        }
        Logger.i("Start " + String.format("%2d", i + 1) + "/" + items.size() + " " + ui + "->" + dest);
        // Progress is a fraction formatted in the default locale. For item 3 of 8 this gives
        // "0.38", and the decimal separator may be a comma.
        listener.onProgress(1, String.format("%.2f", (float)(i + 1) / items.size()), items.size(), i + 1);

        boolean success = false;

        // 16 попыток при ошибках ввода-вывода
        for (int k = 0; k <= 15 && !success; k++) {
          try {
            // Две попытки при несовпадении crc
            for (int j = 0; j < 2; j++) {
              us.download(ui, dest, Integer.toString(i + 1) + "/" + items.size());
              if (ui.getCrc() == Updater.calculateChecksum(dest)) {
                break;
              }
              Logger.i("Crc is corrupted, check list.xml changes");
              ListInfo curr = us.getListInfo();
              if (!curr.equals(listInfo)) {
                throw new ChangeStoreException("list.xml was changed on server. Needs to restart the update process");
              }
              if (j != 0) {
                throw new CorruptedFileException("Crc " + dest.getAbsolutePath() + " is not correct");
              } else {
                if (!dest.delete()) {
                  Logger.i(dest + "not was deleted");
                }
              }
            }
            Logger.i("Downloaded!");
            success = true;
          } catch (IOException ex) {
            Logger.e(ex.getMessage(), ex);
          } finally {
            // Runs after every try, including failed ones, so the file carries the mtime from
            // list.xml.
            if (!dest.setLastModified(ui.getMtime())) {
              Logger.i(ui.getFilename() + "not was set attribute");
            }
          }
        }
        if (!success) {
          throw new IOException("File " + ui.getFilename() + " was not downloaded");
        }
      }
    } else {
      Logger.i("Nothing todo");
    }
  }

  /**
   * Формирует список файлов, требующих обновления
   *
   * @param avaliable Доступные файлы
   * @param filter Внешний фильтр
   * @return Список обновлений
   */

  public List<UpdateItem> getRequireUpdate(List<UpdateItem> avaliable, Filter filter) throws IOException {

    if (avaliable == null) {
      throw new NullPointerException("List<UpdateItem>");
    }

    Logger.i("Check files crc");
    List<UpdateItem> result = new LinkedList<>();
    InputStream is;

    // An item is needed when the local file's crc differs. If there is no local file, it is needed
    // when the bundled asset is missing or its crc differs. A file in updateDir takes precedence
    // over the asset.
    for (UpdateItem ui : avaliable) {
      // проверяем на разрешение скачивания
      if (filter.isAllow(ui)) {
        File updFile = new File(updateDir, ui.getFilename());
        if (updFile.exists()) {
          if (ui.getCrc() != Updater.calculateChecksum(updFile)) {
            result.add(ui);
          }
        } else {
          is = null;
          try {
            // Проверяем файл в assets приложения
            is = context.getAssets().open(ui.getFilename());
            if (is == null || ui.getCrc() != Updater.calculateChecksum(is)) {
              result.add(ui);
            }
          } catch (FileNotFoundException e) {
            // An asset that is not bundled is reported as FileNotFoundException, which means the
            // item must be downloaded.
            result.add(ui);
          } finally {
            if (is != null) {
              try {
                is.close();
              } catch (IOException e) {
                Logger.e("Cant close asset stream");
              }
            }
          }
        }
      } else {
        Logger.i("Item is not allowed by external filter: " + ui);
      }
    }
    Logger.i("Check complete");
    return result;
  }

  /**
   * The result keeps the order of avaliable, not of required. Matching is by exact filename.
   */
  public List<UpdateItem> getRequireUpdate(List<UpdateItem> avaliable, List<String> required) {
    if (avaliable == null) {
      throw new NullPointerException("List<UpdateItem>");
    }
    List<UpdateItem> result = new LinkedList<>();
    for (UpdateItem ui : avaliable) {
      if (required.contains(ui.getFilename())) {
        result.add(ui);
      }
    }
    return result;
  }

  private List<UpdateItem> getItemsList() throws CorruptedFileException {
    List<UpdateItem> result = new LinkedList<>();
    try {
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      try {
        // Запрещаем загрузку внешних сущностей
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (ParserConfigurationException e) {
        Logger.i("External entities features are not supported by XML parser");
      }
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      Document doc = dBuilder.parse(new File(updateDir, "list.xml"));
      doc.getDocumentElement().normalize();
      Element root = doc.getDocumentElement();
      NodeList nl = root.getElementsByTagName("file");
      if (nl != null && nl.getLength() > 0) {
        for (int i = 0; i < nl.getLength(); i++) {
          Element element = (Element) nl.item(i);
          String fileName = element.getAttribute("name");
          long crc = Long.parseLong(element.getAttribute("crc"));
          int size = Integer.parseInt(element.getAttribute("size"));
          long mtime = Long.parseLong(element.getAttribute("mtime"));
          result.add(new UpdateItem(fileName, crc, size, mtime));
        }
      }
    } catch (IOException | ParserConfigurationException | SAXException e) {
      throw new CorruptedFileException(e);
    }
    return result;
  }

  /**
   * Скачивает файл list.xml в заданную папку и проверяет crc этого файла с серверным в
   * {@link ListInfo}
   *
   * @throws CorruptedFileException crc файла list.xml не совпал с серверным
   * @throws IOException Файл не удалось загрузить, ошибка файлового ввода-вывода
   * @throws RemoteFileNotFoundException Файл list.xml не найден в серверном хранилище
   */
  private void downloadList() throws IOException, RemoteFileNotFoundException, InvalidStoreException, CorruptedFileException {
    // listInfo is fetched only if none is cached yet. There are two download attempts.
    Logger.i("Download update items list");
    long localCrc = 0;
    File list = new File(updateDir, "list.xml");

    if (listInfo == null) {
      Logger.i("Get list info");
      // Получаем информацию о файле list.xml и сохраняем её
      listInfo = us.getListInfo();
    }

    // Две попытки скачать файл
    for (int i = 0; i < 2; i++) {
      Logger.i("attempt " + (i + 1));
      UpdateItem ui = new UpdateItem("list.xml", listInfo.getCrc(), listInfo.getSize(), listInfo.getMtime());
      try {
        us.download(ui, list, null);
      } finally {
        // The mtime is set even when the download throws.
        if (!list.setLastModified(ui.getMtime())) {
          Logger.i(list + "not was set attribute");
        }
      }

      Logger.i("Downloaded");
      localCrc = Updater.calculateChecksum(list);
      Logger.i("Local crc=" + localCrc + ", remote crc=" + listInfo.getCrc());
      // After a mismatch the list info is fetched again. If the new crc matches the file just
      // downloaded, that file is accepted without downloading it again.
      if (localCrc != listInfo.getCrc()) {
        // Возможно, что мы взяли List.xml послне того, как он был изменен на сервере,
        // поэтому он не совпадает
        Logger.i("Try to refresh remote crc");
        listInfo = us.getListInfo();
        Logger.i("Success, remote crc=" + listInfo.getCrc());
      }
      if (localCrc == listInfo.getCrc()) {
        break;
      } else {
        Logger.i("Crc not correct, try one more");
        if (!list.delete()) {
          Logger.i(list + "not was deleted");
        }
      }
    }
    // Reached after both attempts; a still mismatching crc means the list cannot be trusted.
    if (localCrc != listInfo.getCrc()) {
      // Файл скачался, но crc файла не правильный
      throw new CorruptedFileException("Crc list.xm is not correct, local crc=" + localCrc + ", remote crc=" + listInfo.getCrc());
    }
  }

  /**
   * The trailing separator stops a sibling from matching. For example, base "/data/upd" must not
   * accept "/data/upd2/f" as inside.
   */
  private boolean isInsideUpdateDir(File file) throws IOException {
    String base = updateDir.getCanonicalPath();
    if (!base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    return file.getCanonicalPath().startsWith(base);
  }

  /**
   * Creates updateDir when it is missing. Throws if the path exists but is not a directory.
   */
  private void checkEnviroment() throws InvalidStoreException {
    // Папка не найдена, создадим пустую папку
    Logger.i("Update dir:  " + updateDir.getAbsolutePath());
    if (!updateDir.exists()) {
      if (!updateDir.mkdirs()) {
        throw new InvalidStoreException("Can' create update folder");
      }
    } else {
      if (!updateDir.isDirectory()) {
        throw new InvalidStoreException("Update dir is not directory");
      }
    }
  }

  /**
   * Returns true when there is no local list, when it cannot be read (crc null), or when its crc
   * differs from the server's.
   */
  private boolean isNeedListUpdate() throws IOException, RemoteFileNotFoundException {
    Logger.i("Check for updates");

    boolean result = true;
    Long localCrc;
    File list = new File(updateDir, "list.xml");
    if (list.exists()) {
      localCrc = Updater.calculateChecksum(list);
      if (localCrc != null) {
        // Получаем информацию о файле list.xml и сохраняем её
        listInfo = us.getListInfo();
        // localCrc is a Long and getCrc() is compared as a number after unboxing, not by
        // reference.
        if (localCrc == listInfo.getCrc()) {
          // точно совпадает с выгруженного файла
          result = false;
        }
      }
    }
    return result;
  }

  /**
   * Подсчитывает контрольную сумму файла
   *
   * @param file Файл
   * @return Crc файла или null, если возникла ошибка на уровне файлового ввода-вывода
   */
  public static Long calculateChecksum(File file) {
    FileInputStream fis = null;

    Long result;
    try {
      fis = new FileInputStream(file);
      result = calculateChecksum(fis);
    } catch (IOException e) {
      result = null;
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          Logger.e("Cant close stream, after check sum calculate");
        }
      }
    }
    return result;
  }

  /**
   * Подсчитывает контрольную сумму потока
   *
   * @param is {@linkplain InputStream}
   * @return Crc или null, если возникла ошибка ввода-вывода
   */
  public static Long calculateChecksum(InputStream is) {
    Long result = null;
    try {
      CRC32 crc = new CRC32();
      int cnt;
      crc.reset();
      final byte[] buf = new byte[1024];

      while (true) {
        cnt = is.read(buf);
        if (cnt < 0) {
          break;
        } else {
          crc.update(buf, 0, cnt);
        }

      }
      result = crc.getValue();
    } catch (IOException e) {
    }
    return result;
  }
}
