// Local stand-in for the Google Drive v2 service, used by tests and tries (not the real service).
package com.galvivel.stubs.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * An HTTP server on 127.0.0.1 that keeps in memory the files it is given (metadata, content,
 * parents, the "appdata" folder) and a change feed, and answers the Drive v2 calls of the app's
 * gd/ package: about, files get/list/update/delete, resumable insert and update uploads, downloads
 * and changes. Each "Authorization: Bearer" token (or access_token parameter) has a Drive of its own.
 */
public final class LocalDriveServer {
	private static final String JSON = "application/json; charset=UTF-8";
	private static final int DEFAULT_MAX_RESULTS = 100;

	private static final class Upload {
		String fileId;
		JsonObject metadata;
		String type;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	}

	/** One account's Drive: what the calls with one bearer token see. */
	private final class Store {
		final Map<String, JsonObject> mFiles = new LinkedHashMap<>();
		final Map<String, byte[]> mContents = new HashMap<>();
		/** One entry per file, its latest change, in increasing change id. */
		final List<JsonObject> mChanges = new ArrayList<>();
		final Map<String, Upload> mUploads = new HashMap<>();
		final String mAppdataId = newId();
		long mLastChangeId;

		Store() {
			final JsonObject folder = new JsonObject();
			folder.addProperty("kind", "drive#file");
			folder.addProperty("id", mAppdataId);
			folder.addProperty("title", "Application Data");
			folder.addProperty("mimeType", "application/vnd.google-apps.folder");
			folder.add("parents", new JsonArray());
			folder.addProperty("modifiedDate", stamp());
			mFiles.put(mAppdataId, folder);
		}
	}

	private final Map<String, Store> mStores = new HashMap<>();
	/** The Drive of the token of the call being handled. */
	private Store mStore;
	private long mLastStamp;
	private HttpServer mServer;

	/** Starts listening on 127.0.0.1; port 0 picks a free one. */
	public void start(final int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The root URL to give Drive.Builder.setRootUrl, e.g. "http://127.0.0.1:PORT/". */
	public String getRootUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	public static void main(final String[] args) throws IOException {
		final LocalDriveServer server = new LocalDriveServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.getRootUrl());
	}

	private synchronized void handle(final HttpExchange ex) throws IOException {
		try {
			final String path = ex.getRequestURI().getPath();
			final String method = ex.getRequestMethod();
			final Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			final String auth = ex.getRequestHeaders().getFirst("Authorization");
			// Any bearer token is accepted, and a token not seen before gets a new, empty Drive;
			// the real service answers 401 to a token it did not issue.
			final String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : q.get("access_token");
			if (token == null) {
				sendError(ex, 401, "Login Required");
				return;
			}
			mStore = mStores.computeIfAbsent(token, t -> new Store());
			final byte[] body = readBody(ex);
			if (path.equals("/drive/v2/about")) {
				final JsonObject about = new JsonObject();
				about.addProperty("kind", "drive#about");
				about.addProperty("largestChangeId", String.valueOf(mStore.mLastChangeId));
				send(ex, 200, about);
			} else if (path.equals("/drive/v2/changes")) {
				listChanges(ex, q);
			} else if (path.equals("/drive/v2/files") && method.equals("GET")) {
				listFiles(ex, q);
			} else if (path.startsWith("/drive/v2/files/")) {
				final JsonObject file = mStore.mFiles.get(resolve(path.substring("/drive/v2/files/".length())));
				if (file == null) {
					sendError(ex, 404, "File not found");
				} else if (method.equals("GET") && "media".equals(q.get("alt"))) {
					final byte[] content = mStore.mContents.get(id(file));
					if (content == null) {
						sendError(ex, 404, "File has no content");
						return;
					}
					ex.getResponseHeaders().set("Content-Type", file.get("mimeType").getAsString());
					ex.sendResponseHeaders(200, content.length == 0 ? -1 : content.length);
					ex.getResponseBody().write(content);
				} else if (method.equals("GET")) {
					send(ex, 200, file);
				} else if (method.equals("PUT")) {
					applyMetadata(file, parse(body));
					touch(file);
					send(ex, 200, file);
				} else if (method.equals("DELETE")) {
					// Only this file and its content are removed, so files whose parent was a
					// deleted folder stay, whereas the real service also deletes a folder's
					// descendants.
					mStore.mFiles.remove(id(file));
					mStore.mContents.remove(id(file));
					recordChange(id(file), true);
					ex.sendResponseHeaders(204, -1);
				} else {
					sendError(ex, 405, "Method not allowed");
				}
			} else if (path.startsWith("/upload/drive/v2/files") && q.get("upload_id") != null) {
				receiveUploadBytes(ex, q.get("upload_id"), body);
			} else if (path.startsWith("/upload/drive/v2/files") && "resumable".equals(q.get("uploadType"))) {
				final Upload up = new Upload();
				up.metadata = parse(body);
				up.type = ex.getRequestHeaders().getFirst("X-Upload-Content-Type");
				if (method.equals("PUT")) {
					up.fileId = resolve(path.substring("/upload/drive/v2/files/".length()));
					if (!mStore.mFiles.containsKey(up.fileId)) {
						sendError(ex, 404, "File not found");
						return;
					}
				}
				final String uploadId = newId();
				mStore.mUploads.put(uploadId, up);
				ex.getResponseHeaders().set("Location",
						getRootUrl() + "upload/drive/v2/files?uploadType=resumable&upload_id=" + uploadId);
				ex.sendResponseHeaders(200, -1);
			} else {
				sendError(ex, 404, "Not found: " + method + " " + path);
			}
		} finally {
			ex.close();
		}
	}

	private void listFiles(final HttpExchange ex, final Map<String, String> q) throws IOException {
		final String filter = q.get("q");
		// Only a leading "'ID' in parents" clause is used and the rest of q, such as trashed or
		// title conditions, is ignored (a q of any other form lists every file), while the real
		// service applies the whole query.
		final String parent = filter != null && filter.matches("'[^']*' in parents.*")
				? resolve(filter.substring(1, filter.indexOf('\'', 1))) : null;
		final List<JsonObject> matching = new ArrayList<>();
		for (final JsonObject file : mStore.mFiles.values()) {
			if (!id(file).equals(mStore.mAppdataId) && (parent == null || hasParent(file, parent))) {
				matching.add(file);
			}
		}
		final int from = q.get("pageToken") != null ? Integer.parseInt(q.get("pageToken")) : 0;
		final int to = Math.min(matching.size(), from + maxResults(q));
		final JsonObject list = new JsonObject();
		list.addProperty("kind", "drive#fileList");
		final JsonArray items = new JsonArray();
		matching.subList(from, to).forEach(items::add);
		list.add("items", items);
		if (to < matching.size()) {
			list.addProperty("nextPageToken", String.valueOf(to));
		}
		send(ex, 200, list);
	}

	/**
	 * Parameters other than pageToken, startChangeId and maxResults, such as includeDeleted, are
	 * ignored here, so deleted files always come back as changes; the real service honours them.
	 */
	private void listChanges(final HttpExchange ex, final Map<String, String> q) throws IOException {
		final String token = q.get("pageToken") != null ? q.get("pageToken") : q.get("startChangeId");
		final long start = token != null ? Long.parseLong(token) : 0;
		final int max = maxResults(q);
		final JsonArray items = new JsonArray();
		String next = null;
		for (final JsonObject change : mStore.mChanges) {
			final long changeId = change.get("id").getAsLong();
			if (changeId < start) {
				continue;
			}
			if (items.size() == max) {
				next = String.valueOf(changeId);
				break;
			}
			final JsonObject item = change.deepCopy();
			if (!change.get("deleted").getAsBoolean()) {
				item.add("file", mStore.mFiles.get(change.get("fileId").getAsString()));
			}
			items.add(item);
		}
		final JsonObject list = new JsonObject();
		list.addProperty("kind", "drive#changeList");
		list.add("items", items);
		list.addProperty("largestChangeId", String.valueOf(mStore.mLastChangeId));
		if (next != null) {
			list.addProperty("nextPageToken", next);
		}
		send(ex, 200, list);
	}

	private void receiveUploadBytes(final HttpExchange ex, final String uploadId, final byte[] body)
			throws IOException {
		final Upload up = mStore.mUploads.get(uploadId);
		if (up == null) {
			sendError(ex, 404, "No such upload");
			return;
		}
		up.bytes.write(body);
		// Content-Range: "bytes 0-99/100", "bytes */100" or "bytes 0-99/*" while the total is unknown.
		final String range = ex.getRequestHeaders().getFirst("Content-Range");
		final String total = range == null ? null : range.substring(range.lastIndexOf('/') + 1);
		if (total != null && (total.equals("*") || up.bytes.size() < Long.parseLong(total))) {
			if (up.bytes.size() > 0) {
				ex.getResponseHeaders().set("Range", "bytes=0-" + (up.bytes.size() - 1));
			}
			ex.sendResponseHeaders(308, -1);
			return;
		}
		mStore.mUploads.remove(uploadId);
		JsonObject file = up.fileId == null ? null : mStore.mFiles.get(up.fileId);
		if (up.fileId != null && file == null) {
			sendError(ex, 404, "File not found");
			return;
		}
		if (file == null) {
			file = new JsonObject();
			file.addProperty("kind", "drive#file");
			file.addProperty("id", newId());
			file.addProperty("title", "Untitled");
			file.addProperty("mimeType", up.type != null ? up.type : "application/octet-stream");
			file.add("parents", new JsonArray());
			file.addProperty("createdDate", stamp());
			mStore.mFiles.put(id(file), file);
		}
		applyMetadata(file, up.metadata);
		final byte[] content = up.bytes.toByteArray();
		mStore.mContents.put(id(file), content);
		file.addProperty("fileSize", String.valueOf(content.length));
		file.addProperty("downloadUrl", getRootUrl() + "drive/v2/files/" + id(file) + "?alt=media");
		touch(file);
		send(ex, 200, file);
	}

	/** Takes title, mimeType and parents from the metadata a client sent; other fields are the server's. */
	private void applyMetadata(final JsonObject file, final JsonObject metadata) {
		for (final String key : new String[] {"title", "mimeType"}) {
			if (metadata.has(key)) {
				file.add(key, metadata.get(key));
			}
		}
		if (metadata.has("parents")) {
			final JsonArray parents = new JsonArray();
			for (final JsonElement p : metadata.getAsJsonArray("parents")) {
				final JsonObject ref = new JsonObject();
				ref.addProperty("kind", "drive#parentReference");
				ref.addProperty("id", resolve(p.getAsJsonObject().get("id").getAsString()));
				// isRoot is false for every parent here, while the real service sets it true for
				// the root folder.
				ref.addProperty("isRoot", false);
				parents.add(ref);
			}
			file.add("parents", parents);
		}
	}

	private void touch(final JsonObject file) {
		file.addProperty("modifiedDate", stamp());
		recordChange(id(file), false);
	}

	private void recordChange(final String fileId, final boolean deleted) {
		mStore.mChanges.removeIf(c -> c.get("fileId").getAsString().equals(fileId));
		final JsonObject change = new JsonObject();
		change.addProperty("kind", "drive#change");
		change.addProperty("id", String.valueOf(++mStore.mLastChangeId));
		change.addProperty("fileId", fileId);
		change.addProperty("deleted", deleted);
		mStore.mChanges.add(change);
	}

	/** Times strictly increase, so two changes never share a modifiedDate. */
	private String stamp() {
		mLastStamp = Math.max(System.currentTimeMillis(), mLastStamp + 1);
		return Instant.ofEpochMilli(mLastStamp).toString();
	}

	/**
	 * Only the "appdata" alias is mapped; the real service also takes "root", which here stays a
	 * plain id that matches no file.
	 */
	private String resolve(final String fileId) {
		return fileId.equals("appdata") ? mStore.mAppdataId : fileId;
	}

	private static boolean hasParent(final JsonObject file, final String parentId) {
		for (final JsonElement p : file.getAsJsonArray("parents")) {
			if (p.getAsJsonObject().get("id").getAsString().equals(parentId)) {
				return true;
			}
		}
		return false;
	}

	private static String id(final JsonObject file) {
		return file.get("id").getAsString();
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static int maxResults(final Map<String, String> q) {
		return q.get("maxResults") != null ? Integer.parseInt(q.get("maxResults")) : DEFAULT_MAX_RESULTS;
	}

	private static Map<String, String> query(final String raw) {
		final Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (final String pair : raw.split("&")) {
				final int eq = pair.indexOf('=');
				map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** The request body, gunzipped when the client sent it with Content-Encoding: gzip. */
	private static byte[] readBody(final HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		return in.readAllBytes();
	}

	private static JsonObject parse(final byte[] body) {
		return body.length == 0 ? new JsonObject()
				: JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static void send(final HttpExchange ex, final int code, final JsonObject json) throws IOException {
		final byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", JSON);
		ex.sendResponseHeaders(code, data.length);
		ex.getResponseBody().write(data);
	}

	/**
	 * The error body has only code and message, without the list of reasons the real service adds
	 * under "errors".
	 */
	private static void sendError(final HttpExchange ex, final int code, final String message) throws IOException {
		final JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("message", message);
		final JsonObject json = new JsonObject();
		json.add("error", error);
		send(ex, code, json);
	}
}
